/*
 * Mutable key/value pair of strings kept in public fields.
 */
package audio;

public class LabelPair {
    public String key;
    public String value;
}
