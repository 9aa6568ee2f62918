package app.decode;

/**
 * Represents a provider of new instances of specific type.
 */
public interface Factory<T> {
    /**
     * Reflection failures propagate to the caller unchanged.
     */
    T create() throws IllegalAccessException, InstantiationException;
}
