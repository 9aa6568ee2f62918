/*
 * Writes mono 16-bit PCM bytes at 44100 samples per second to a WAV file. WavHeader holds the
 * canonical fields and serialises them into the 44-byte RIFF header in little-endian order.
 * writeWavSlice fills the header and writes it before the sample bytes.
 */
package signal.pitch;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavWriter {
    public static class WavHeader {
        public final char riffId[] = {'R', 'I', 'F', 'F'};
        public int chunkSize;
        public char[] waveId = {'W', 'A', 'V', 'E'};
        public char[] fmtId = {'f', 'm', 't', ' '};
        public int fmtChunkSize;
        public short audioFormat;  // 1
        public short channelCount;
        public int sampleRate;  //44100
        public int byteRate;
        public short blockAlign; // 2
        public short bitsPerSample; //16
        public char[] dataId = {'d', 'a', 't', 'a'};
        public int dataSize;

        public byte[] toBytes() throws IOException {
            ByteArrayOutputStream oos = new ByteArrayOutputStream();
            writeChars(oos, riffId);
            writeInt(oos, chunkSize);
            writeChars(oos, waveId);
            writeChars(oos, fmtId);
            writeInt(oos, fmtChunkSize);
            writeShort(oos, audioFormat);
            writeShort(oos, channelCount);
            writeInt(oos, sampleRate);
            writeInt(oos, byteRate);
            writeShort(oos, blockAlign);
            writeShort(oos, bitsPerSample);
            writeChars(oos, dataId);
            writeInt(oos, dataSize);
            oos.flush();
            byte[] headerBytes = oos.toByteArray();
            oos.close();
            return headerBytes;
        }

        /**
         * Writes the low 16 bits in little-endian order. out << 24 >> 24 isolates bits 0 to 7, and
         * out << 16 >> 24 isolates bits 8 to 15.
         */
        private void writeShort(ByteArrayOutputStream oos, int out) throws IOException {
            byte[] l = new byte[2];
            l[1] = (byte) (out << 16 >> 24);
            l[0] = (byte) (out << 24 >> 24);
            oos.write(l);
        }
        /**
         * Writes all four bytes of the int, least significant first, as RIFF requires.
         */
        private void writeInt(ByteArrayOutputStream oos, int out) throws IOException {
            byte[] l = new byte[4];
            l[3] = (byte) (out >> 24);
            l[2] = (byte) (out << 8 >> 24);
            l[1] = (byte) (out << 16 >> 24);
            l[0] = (byte) (out << 24 >> 24);
            oos.write(l);
        }

        /**
         * Writes the low byte of each char, which is enough for the ASCII tag letters.
         */
        private void writeChars(ByteArrayOutputStream oos, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                oos.write(chars[i]);
            }
        }

    }

    public static void writeWavSlice(String file, byte[] data, int offset, int length) throws IOException {
        FileOutputStream wavFile = new FileOutputStream(file);
        WavHeader header = new WavHeader();
        // The RIFF size excludes the first 8 bytes, so it is the 44-byte header minus 8 plus the
        // data length, that is 36 + length.
        header.chunkSize = 36 + length;
        header.fmtChunkSize = 16;
        header.bitsPerSample = 16;
        header.channelCount = 1;
        header.audioFormat = 1;
        header.sampleRate = 44100;
        // For 1 channel at 16 bits, blockAlign is 2 bytes per frame and byteRate is 2 * 44100 =
        // 88200.
        header.blockAlign = (short) (header.channelCount * header.bitsPerSample / 8);
        header.byteRate = header.blockAlign * header.sampleRate;
        header.dataSize = length;
        byte[] headerBytes = header.toBytes();
        assert(headerBytes.length == 44);
        wavFile.write(headerBytes, 0, headerBytes.length);
        // Only data[offset..offset+length) is written, which matches dataSize.
        wavFile.write(data, offset, length);
        wavFile.flush();
        wavFile.close();
        System.out.println("wav saved!");
    }

    public static void writeWav(String file, byte[] data) throws IOException {
       writeWavSlice(file, data, 0, data.length);
    }
}
