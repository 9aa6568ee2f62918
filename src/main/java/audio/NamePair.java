package audio;

/**
 * Plain mutable pair. Both fields start null until assigned.
 */
public class NamePair {
    public String name;
    public String text;
}
