/*
 * Lets an implementer expose and replace one held recognition buffer.
 */
package audio;

public interface ChunkHolder {

    public Recognition.RecognitionBuffer getChunk();

    public void setChunk(Recognition.RecognitionBuffer chunk);
}
