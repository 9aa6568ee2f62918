/*
 * Read-only view of one audio chunk: its raw bytes, frame count and channel count.
 */
package signal.pitch;

public interface BufferView {
    byte[] getData();
    int getFrameCount();
    int getChannelCount();
}
