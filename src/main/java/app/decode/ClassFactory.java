package app.decode;

/**
 * Provides a new instance on each request.
 */
public class ClassFactory<T> implements Factory<T> {
    private Class<? extends T> type;

    /**
     * The type needs an accessible no-argument constructor. Each create() call builds a new
     * instance.
     */
    public ClassFactory(Class<? extends T> type) {
        this.type = type;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        return type.newInstance();
    }
}
