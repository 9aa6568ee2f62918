/*
 * Gives each particle a random speed and a whole-degree direction, then stores the velocity as x
 * and y components.
 */
package particle;

import java.util.Random;

import effect.Particle;

/**
 * 效果生成者：速度初始化
 *
 */
public class VelocityInitializer implements ParticleInitializer {
    private float speedMin;
    private float speedMax;
    private int angleMin;
    private int angleMax;

    public VelocityInitializer(float speedMin, float speedMax, int angleMin, int angleMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = angleMin;
        this.angleMax = angleMax;
    }

    @Override
    public void apply(Particle particle, Random random) {
        float angle = angleMin;
        // Equal bounds skip the draw, which would throw on a zero bound. Otherwise the angle runs
        // from angleMin to angleMax minus one.
        if (angleMax != angleMin) {
            angle = random.nextInt(angleMax - angleMin) + angleMin;
        }
        angle = (float) (angle * Math.PI / 180);
        float speed = (speedMax - speedMin) * random.nextFloat() + speedMin;
        // For example, speed 2 at 90 degrees gives speedX near 0 and speedY 2.
        particle.speedX = (float) (speed * Math.cos(angle));
        particle.speedY = (float) (speed * Math.sin(angle));
    }

}
