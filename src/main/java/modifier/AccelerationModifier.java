package modifier;

import effect.Particle;

/**
 * 效果修改者：加速度
 *
 */
public class AccelerationModifier implements ParticleModifier {
    private float accelerationX;
    private float accelerationY;

    /**
     * 加速度
     *
     * @param acceleration 加速度大小
     * @param angle 加速度角度
     */
    public AccelerationModifier(float acceleration, float angle) {
        // The angle is given in degrees, so 90 points along positive Y.
        angle = (float) (angle * Math.PI / 180);
        accelerationX = (float) (acceleration * Math.cos(angle));
        accelerationY = (float) (acceleration * Math.sin(angle));
    }

    @Override
    public void apply(Particle particle, long elapsedMs) {
        // The offset grows with the square of elapsed time. For example, accelerationX 0.001 at
        // 100 ms adds 10.
        particle.currentX += accelerationX * elapsedMs * elapsedMs;
        particle.currentY += accelerationY * elapsedMs * elapsedMs;
    }

}
