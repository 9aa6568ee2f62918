package particle;

import java.util.Random;

import effect.Particle;

/**
 * 效果生成者
 *
 */
public interface ParticleInitializer {
    /**
     * 效果应用（生成者）
     * @param particle
     * @param random
     */
    void apply(Particle particle, Random random);
}
