package modifier;

import effect.Particle;

/**
 * 效果修改者
 *
 */
public interface ParticleModifier {
    /**
     * 应用效果
     * @param particle 粒子
     * @param elapsedMs
     */
    void apply(Particle particle, long elapsedMs);
}
