/*
 * Sets particle.value to a uniform random float in [valueMin, valueMax). For example, with bounds
 * 10 and 20, a draw of 0.5 gives 15. Equal bounds always give that bound.
 */
package particle;

import java.util.Random;

import effect.Particle;

/**
 * 效果生成者：初始化数值，根据给定的范围随机选取
 *
 */
public class ValueInitializer implements ParticleInitializer {
    private float valueMin;
    private float valueMax;

    public ValueInitializer(float valueMin, float valueMax) {
        this.valueMin = valueMin;
        this.valueMax = valueMax;
    }

    @Override
    public void apply(Particle particle, Random random) {
        particle.value = (valueMax - valueMin) * random.nextFloat() + valueMin;
    }
}
