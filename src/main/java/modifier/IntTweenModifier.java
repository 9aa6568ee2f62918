/*
 * Integer counterpart of the float tween. It writes particle.intValue, holding fromValue before
 * startTime and toValue after endTime, and interpolates in between.
 */
package modifier;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import effect.Particle;

/**
 * 效果修改者:Int型补间效果
 *
 */
public class IntTweenModifier implements ParticleModifier {
    private int fromValue;
    private int toValue;
    private long startTime;
    private long endTime;
    /**
     * duration and valueDeta are floats, so the division and the product below run in float
     * arithmetic before the result is cast.
     */
    private float duration;
    private float valueDeta;
    private Interpolator interpolator;

    public IntTweenModifier(int fromValue, int toValue, long startTime, long endTime, Interpolator interpolator) {
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = this.endTime - this.startTime;
        this.valueDeta = this.toValue - this.fromValue;
        this.interpolator = interpolator;
    }

    /**
     * int值补间渐变
     *
     * @param fromValue 开始值
     * @param toValue   结束值
     * @param startTime 开始时刻
     * @param endTime   结束时刻
     */
    public IntTweenModifier(int fromValue, int toValue, long startTime, long endTime) {
        this(fromValue, toValue, startTime, endTime, new LinearInterpolator());
    }

    @Override
    public void apply(Particle particle, long elapsedMs) {
        if (elapsedMs < startTime) {
            particle.intValue = fromValue;
        } else if (elapsedMs > endTime) {
            particle.intValue = toValue;
        } else {
            float deltaRatio = interpolator.getInterpolation((elapsedMs - startTime) * 1f / duration);
            // The cast truncates toward zero: going from 0 to 10 at ratio 0.55 gives 5.5, which
            // becomes 5, and going from 0 to -10 gives -5. With the linear interpolator, if
            // startTime equals endTime and elapsedMs equals both, the ratio is 0/0. That is NaN,
            // and casting NaN gives 0.
            particle.intValue = (int) (fromValue + deltaRatio * valueDeta);
        }
    }

}
