/*
 * Gives each particle a random whole-number lifetime from lifeMin up to lifeMax minus one.
 */
package particle;

import java.util.Random;

import effect.Particle;

/**
 * 效果生成者：初始化生命周期
 *
 */
public class LifeInitializer implements ParticleInitializer {
    private int lifeMin;
    private int lifeMax;

    public LifeInitializer(int lifeMin, int lifeMax) {
        this.lifeMin = lifeMin;
        this.lifeMax = lifeMax;
    }

    @Override
    public void apply(Particle particle, Random random) {
        // nextInt needs a positive bound, so lifeMax must exceed lifeMin; equal bounds throw
        // IllegalArgumentException.
        particle.lifetime = random.nextInt(lifeMax - lifeMin) + lifeMin;
    }
}
