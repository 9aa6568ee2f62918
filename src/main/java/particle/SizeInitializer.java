/*
 * Gives each particle a random size in [sizeMin, sizeMax) by scaling nextFloat's 0-to-1 range. For
 * example, with bounds 2 and 6, a draw of 0.25 gives 3.
 */
package particle;

import java.util.Random;

import effect.Particle;

/**
 * 效果生成者：大小初始化
 *
 */
public class SizeInitializer implements ParticleInitializer {
    private float sizeMin;
    private float sizeMax;

    public SizeInitializer(float sizeMin, float sizeMax) {
        this.sizeMin = sizeMin;
        this.sizeMax = sizeMax;
    }

    @Override
    public void apply(Particle particle, Random random) {
        particle.size = (sizeMax - sizeMin) * random.nextFloat() + sizeMin;
    }

}
