/*
 * Loads a whole WAV file through WavFile and serves it as overlapping frames of frameSize samples,
 * advancing by hop = frameSize - overlap samples on each call. Raw bytes and their float
 * conversion live in one reused buffer. Every call returns that same object, so a caller must
 * finish with a chunk before requesting the next one. recycle does nothing, and endOfStream is
 * returned once a full hop no longer fits.
 */
package audio;

import java.io.IOException;

public class WavChunkReader implements ChunkProvider {

	int hop;

	int overlap;

	int offset;

	ht.PcmConverter decoder;

	int hopBytes;

	int overlapBytes;

	Recognition.RecognitionBuffer output;

	private WavFile source;
	
	/**
	 * Only mono, 16-bit, 44100 Hz files are accepted. With frameSize 1024, overlap 512 and a sink
	 * using 2 bytes per sample, hop is 512, hopBytes is 1024, and the buffer holds 2048 bytes and
	 * 1024 floats.
	 */
	public WavChunkReader(String file, int frameSize, int overlap, ht.SpectrumSink sink) throws IOException{
		source = new WavFile(file);
		if (source.getChannels() != 1 || source.getBytesPerSample() != 2 || source.getSampleRate() != 44100L) {
			throw new IOException("只支持wav格式为44100采样率，单声道，16位精度");
		}
		hop = frameSize - overlap;
		this.overlap = overlap;
		hopBytes = hop * sink.bytesPerSample();
		overlapBytes = this.overlap * sink.bytesPerSample();
		offset = 0;
		output = new Recognition.RecognitionBuffer(hopBytes + overlapBytes);
		output.samples = new float[hop + this.overlap];
		decoder = ht.PcmConverter.forSink(sink);
	}

	@Override
	public void recycle(Recognition.RecognitionBuffer chunk) {
	}

	@Override
	public Recognition.RecognitionBuffer nextChunk() {
		if(0 == offset) {
			// first chunk
			// fill the whole frame from the start of the data
			System.arraycopy(source.getData(), 0, output.bytes, offset, hopBytes + overlapBytes);
			decoder.convert(output.bytes, 0, output.samples, 0, hop + overlap);
			offset += hopBytes + overlapBytes;
		} else if(offset+hopBytes > source.getDataLength()) {
			return Recognition.RecognitionBuffer.endOfStream();
		} else {
			// move the overlapping tail of the previous frame to the front
			System.arraycopy(output.bytes, hopBytes, output.bytes, 0, overlapBytes);
			// append the next hop of bytes read from the file
			System.arraycopy(source.getData(), offset, output.bytes, overlapBytes, hopBytes);
			// Shifting the samples the same way as the bytes keeps the two arrays aligned, so only
			// the new hop needs decoding.
			System.arraycopy(output.samples, hop, output.samples, 0, overlap);
			decoder.convert(output.bytes, overlapBytes, output.samples, overlap, hop);
			offset += hopBytes;
		}
		return output;
	}
}
