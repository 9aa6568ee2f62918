/*
 * Holds a text label paired with a raw byte array.
 */
package audio;

public class AudioBlock {
	public String label;
	public byte[] data;
}
