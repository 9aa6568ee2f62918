/*
 * Sets a particle's value from elapsed time: fromValue before startTime, toValue after endTime,
 * and in between a value moving from one to the other. The curve comes from the interpolator, and
 * the four-argument constructor supplies a linear one. duration and valueDeta are computed once in
 * the constructor and reused on every call.
 */
package modifier;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import effect.Particle;

/**
 * 效果修改者:float型补间效果
 *
 */
public class FloatTweenModifier implements ParticleModifier {
    private float fromValue;
    private float toValue;
    private long startTime;
    private long endTime;
    private long duration;//总时间差
    private float valueDeta;//总数值差
    private Interpolator interpolator;

    public FloatTweenModifier(float fromValue, float toValue, long startTime, long endTime, Interpolator interpolator) {
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = this.endTime - this.startTime;
        this.valueDeta = this.toValue - this.fromValue;
        this.interpolator = interpolator;
    }

    public FloatTweenModifier(float fromValue, float toValue, long startTime, long endTime) {
        this(fromValue, toValue, startTime, endTime, new LinearInterpolator());
    }


    @Override
    public void apply(Particle particle, long elapsedMs) {
        if (elapsedMs < startTime) {//未达到开始时间
            particle.value = fromValue;
        } else if (elapsedMs > endTime) {//超过结束时间
            particle.value = toValue;
        } else {
            // With the linear default, going from 0 to 10 between 100 and 300 ms, elapsedMs 200
            // gives a ratio of 100/200 = 0.5 and a value of 5. The 1f factor makes the division
            // float; long division would give 0.
            float ratio = (elapsedMs - startTime) * 1f / duration;//求得当前时刻占总时间的百分比
            float deltaRatio = interpolator.getInterpolation(ratio);//根据插值器，求该百分比对应的插值比例
            particle.value = fromValue + deltaRatio * valueDeta;//插值比例乘以数值差，再加上起始值得到当前值
        }
    }
}
