package effect;

/**
 * State of one particle that the initializers set and the modifiers change over its life.
 */
public class Particle {
    public float currentX;
    public float currentY;
    public float speedX;
    public float speedY;
    public float size;
    public float value;
    /** Life span in milliseconds. */
    public int lifetime;
    public int intValue;
}
