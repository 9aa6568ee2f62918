/*
 * Hands out recognition buffers in sequence and accepts used ones back.
 */
package audio;

public interface ChunkProvider {

    public Recognition.RecognitionBuffer nextChunk();
    public void recycle(Recognition.RecognitionBuffer chunk);
}
