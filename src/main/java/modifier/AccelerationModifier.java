package modifier;

import effect.Particle;

/**
 * 效果修改者：加速度
 *
 */
public class AccelerationModifier implements ParticleModifier {
    private float velocityX;
    private float velocityY;

    /**
     * 加速度
     *
     * @param speed 加速度大小
     * @param angle 加速度角度
     */
    public AccelerationModifier(float speed, float angle) {
        // The angle is given in degrees, so 90 points along positive Y.
        angle = (float) (angle * Math.PI / 180);
        velocityX = (float) (speed * Math.cos(angle));
        velocityY = (float) (speed * Math.sin(angle));
    }

    @Override
    public void apply(Particle particle, long elapsedMs) {
        // The offset grows with the square of elapsed time. For example, velocityX 0.001 at 100 ms
        // adds 10.
        particle.currentX += velocityX * elapsedMs * elapsedMs;
        particle.currentY += velocityY * elapsedMs * elapsedMs;
    }

}
