/*
 * Decodes compact character strings in which each input byte is read through
 * UrlBase64.decodeAlternate and used as a 4-bit value. parseHeader reads a 3-bit scheme code from
 * the leading character, and for codes 1, 2 and 4 also a 5-bit count. decodeSegments then sends
 * the rest to hex-pair, base32-letter, base64 or literal-copy decoders. These all read
 * in[offset..offset+length), write into out from outOffset, stop at outLength unless it is
 * negative, put the characters consumed in bytesRead[0] and return the bytes written. The record
 * decoders chain two decodeSegments calls, moving forward by the consumed count, to split one
 * record into two fields.
 */
package signal.pitch;

import audio.AudioBlock;
import audio.LabelPair;
import audio.NamePair;
import audio.UrlBase64;
import java.io.UnsupportedEncodingException;

public class ByteCodec {
    /**
     * Returns bits [first, bound) of b, counted from the most significant bit, shifted down to the
     * low end. For example, b = 10110110 with first = 2 and bound = 5 gives 110, which is 6. The
     * mask 0xff >> (8 - width) keeps only width low bits, so any sign bits from the byte shift are
     * cleared. A zero width gives 0.
     */
    static byte takeBits(byte b, int first, int bound) {
        return (byte) (((0xff >> (8 - (bound - first))) & (bound < 8 ? (byte) (b >> (8 - bound)) : b)));
    }

    /**
     * Extracts bits [firstBit, boundBit) of the array starting at offset, where the range may
     * cross at most one byte boundary. For firstBit 5 and boundBit 10, the low 3 bits of byte 0
     * are shifted left by 2 and ORed with the top 2 bits of byte 1. When boundBit is a multiple of
     * 8, b is 0 and the next byte is still indexed, so the array needs one byte past the range.
     */
    static byte takeBitRange(byte[] bytes, int offset, int firstBit, int boundBit) {
        int start = firstBit / 8;
        int bound = boundBit / 8;

        if (start == bound) {
            return takeBits(bytes[start + offset], firstBit % 8, boundBit % 8);
        } else {
            assert (bound == start + 1);
            int a = firstBit % 8;
            int b = boundBit % 8;
            return (byte) ((takeBits(bytes[start + offset], a, 8) << b) | (takeBits(bytes[bound + offset], 0, b)));
        }

    }

    /**
     * A negative outLength means no output limit. Otherwise copying stops after outLength bytes
     * even if more input remains.
     */
    public static int copyBytes(byte[] in, int offset, int length,
                                int[] bytesRead, byte[] out, int outOffset,
                                int outLength) {

        int sz;
        for (sz = 0; sz < length; sz++) {
            if (outLength < 0 || sz < outLength) {
                out[outOffset + sz] = in[offset + sz];
            } else {
                break;
            }
        }

        bytesRead[0] = sz;
        return sz;

    }

    /**
     * Here outLength counts bits, not bytes, and callers scale it by bits per symbol. (outLength +
     * 3) / 4 is the number of hex characters needed to cover that many bits. For example, 15 bits
     * need 4 characters, which fill 2 bytes.
     */
    public static int decodeHex(byte[] in, int offset, int length,
                                int[] bytesRead, byte[] out, int outOffset,
                                int outLength) {

        int sz;

        int max;
        if (outLength < 0) {
            max = length;
        } else {
            max = (outLength + 3) / 4;
        }

        if (max > length) {
            max = length;
        }

        // Each pair of characters becomes one byte, with the first character as the high nibble.
        for (sz = 0; sz < max / 2; sz++) {
            int p = sz * 2;
            out[outOffset + sz] = (byte) ((UrlBase64.decodeAlternate(in[p + offset]) << 4) | UrlBase64.decodeAlternate(in[p + offset + 1]));
        }

        bytesRead[0] = sz * 2;

        // An odd character count leaves a trailing character, which fills only the high nibble of
        // one extra output byte.
        if (max % 2 > 0) {
            bytesRead[0] = sz * 2 + 1;
            out[outOffset + sz] = (byte) (UrlBase64.decodeAlternate(in[offset + sz * 2]) << 4);
            sz++;
        }

        return sz;

    }

    public static int decodeBase32Lower(byte[] in, int offset, int length,
            int[] bytesRead, byte[] out, int outOffset,
            int outLength) {

        // The buffer holds the ceil(length/2) decoded bytes plus one spare zero byte. takeBitRange
        // reads that spare byte when a group ends exactly on a byte boundary.
        byte[] buf = new byte[length / 2 + 1];

        // Unpacks the input characters into a nibble stream first, asking for outLength symbols
        // times 5 bits. A negative outLength passes through and means decode everything.
        decodeHex(
                in,
                offset,
                length,
                bytesRead,
                buf,
                0,
                outLength > 0
                        ? outLength * 5
                        : outLength);

        int i;
        // Cuts the nibble stream into 5-bit groups and maps each value v to the letter 'a' + v. It
        // stops when a group would run past the length * 4 bits available, or when outLength
        // letters have been written.
        for (i = 0; outLength < 0 || i < outLength; i++) {
            int bound = (i + 1) * 5;
            if (bound > length * 4) {
                break;
            }

            out[outOffset + i] = (byte) (takeBitRange(buf, 0, i * 5, bound) + 'a');

            // Rounds the bits used up to whole input characters. After 1 letter, 5 bits gives (5 +
            // 3) / 4 = 2 characters. After 2 letters, 10 bits gives 3 characters. If no letter is
            // produced, the count stays as decodeHex left it.
            bound += 3;
            bytesRead[0] = bound / 4;
        }

        return i;
    }

    public static int decodeBase32Upper(byte[] in, int offset, int length,
            int[] bytesRead, byte[] out, int outOffset,
            int outLength) {

        // Same layout as decodeBase32Lower: the decoded bytes plus one spare byte for boundary
        // reads.
        byte[] buf = new byte[length / 2 + 1];

        decodeHex(
                in,
                offset,
                length,
                bytesRead,
                buf,
                0,
                outLength > 0
                        ? outLength * 5
                        : outLength);

        int i;
        // Identical to the lower-case variant except that each 5-bit value v becomes 'A' + v.
        for (i = 0; outLength < 0 || i < outLength; i++) {
            int bound = (i + 1) * 5;
            if (bound > length * 4) {
                break;
            }

            out[outOffset + i] = (byte) (takeBitRange(buf, 0, i * 5, bound) + 'A');

            bound += 3;
            bytesRead[0] = bound / 4;
        }

        return i;
    }

    static int decodeBase64(byte[] in, int offset, int length,
            int[] bytesRead, byte[] out, int outOffset,
            int outLength) {

        // Same buffer sizing as the base32 decoders.
        byte[] buf = new byte[length / 2 + 1];

        decodeHex(
                in,
                offset,
                length,
                bytesRead,
                buf,
                0,
                outLength > 0
                        ? outLength * 6
                        : outLength);

        int i;
        // Slices the nibble stream into 6-bit groups and turns each one into an output byte
        // through UrlBase64.encodeSextet. For example, 4 input characters give 16 bits, which
        // yield 2 sextets.
        for (i = 0; outLength < 0 || i < outLength; i++) {
            int bound = (i + 1) * 6;
            if (bound > length * 4) {
                break;
            }

            out[outOffset + i] = UrlBase64.encodeSextet(takeBitRange(buf, 0, i * 6, bound));

            bound += 3;
            bytesRead[0] = bound / 4;
        }

        return i;

    }

    static int decodeRaw(byte[] in, int offset, int length,
            int[] bytesRead, byte[] out, int outOffset,
            int outLength) {

        // Plain hex-pair decoding, with the byte limit converted to bits (8 per byte) as decodeHex
        // expects.
        return decodeHex(in, offset, length, bytesRead, out, outOffset, outLength > 0
                ? outLength * 8
                : outLength);
    }

    public static int parseHeader(byte[] in, int offset, int length, int[] bytesRead,
                                  byte[] encoding, int[] outLength) {

        int len = 1;

        // The decoded first character's upper three bits select the scheme, giving codes 0 to 7.
        encoding[0] = (byte) (UrlBase64.decodeAlternate(in[offset + 0]) >> 1);
        bytesRead[0] = 1;

        // Only codes 1, 2 and 4 carry a count. It is built from the first character's low bit (the
        // high bit of the count) and the second character (the low four bits), plus one, so it
        // ranges from 1 to 32. For other codes outLength[0] is left unchanged and the header is
        // one character.
        if (encoding[0] == 1 || encoding[0] == 2 || encoding[0] == 4) {
            len = 2;
            outLength[0] = (UrlBase64.decodeAlternate(in[offset + 0]) & 1) << 4
                    | UrlBase64.decodeAlternate(in[offset + 1]);
            ++outLength[0];
            bytesRead[0] = 2;
        }

        return len;
    }

    public static int decodeSegments(byte[] in,  int offset, int length,
                                    int[] read, byte[] out, int outOffset,
                                    int outLength) {

        int len = 0;
        // A separate counter for each sub-decoder, so read[0] can add up the total consumed across
        // segments.
        int bytesRead[] = {0};
        int[] dataLength = {outLength};
        byte[] encoding = new byte[1];

        read[0] = 0;
        // read[0] starts at the header length, so each segment begins at offset + read[0].
        parseHeader(in, offset, length, read, encoding, dataLength);

        // Code 1 means: the header count gives the number of base32 lower-case letters, and
        // whatever follows is copied literally. For example, a count of 3 uses (15 + 3) / 4 = 4
        // characters for the letters before the copy starts.
        if (encoding[0] == 1) {

            len += decodeBase32Lower(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out,
                    outOffset,
                    dataLength[0]);
            read[0] += bytesRead[0];

            // The literal tail is written after the letters, and its limit is whatever remains of
            // outLength.
            len += copyBytes(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out,
                    outOffset + len,
                    outLength >= 0 ? outLength - len : outLength);

            read[0] += bytesRead[0];

        } else if (encoding[0] == 2) {

            len += decodeBase64(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out, outOffset,
                    dataLength[0]);

            read[0] += bytesRead[0];

            len += copyBytes(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out, outOffset + len,
                    outLength >= 0 ? outLength - len : outLength);

            read[0] += bytesRead[0];

        } else if (encoding[0] == 4) {

            len += copyBytes(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out, outOffset,
                    dataLength[0]);

            read[0] += bytesRead[0];

            len += decodeBase64(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out, outOffset + len,
                    outLength >= 0 ? outLength - len : outLength);

            read[0] += bytesRead[0];

        } else if (encoding[0] == 0) {

            len += copyBytes(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out, outOffset,
                    outLength);

            read[0] += bytesRead[0];

        } else if (encoding[0] == 3) {

            len += decodeRaw(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out, outOffset,
                    outLength);

            read[0] += bytesRead[0];

        } else if (encoding[0] == 5) {

            len += decodeBase32Lower(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out, outOffset,
                    outLength);

            read[0] += bytesRead[0];

        } else if (encoding[0] == 6) {

            len += decodeBase64(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out, outOffset,
                    outLength);

            read[0] += bytesRead[0];

        } else if (encoding[0] == 7) {

            len += decodeBase32Upper(
                    in,
                    offset + read[0],
                    length - read[0],
                    bytesRead,
                    out, outOffset,
                    outLength);

            read[0] += bytesRead[0];

        }

        return len;

    }

    /**
     * Reads the scheme code the same way parseHeader does, taking it from in[0].
     */
    public static int readFormatCode(byte[] in, int offset) {
        return UrlBase64.decodeAlternate(in[0]) >> 1;
    }

    /**
     * Tries the named charset and falls back to the platform default only when the named one
     * raises UnsupportedEncodingException.
     */
    static String decodeString(byte[] bytes, int offset, int length) {
        String string = null;

        try {
            string = new String(bytes, offset, length, "");
        } catch (UnsupportedEncodingException dummy) {
        }

        if (string == null) {
            string = new String(bytes, offset, length);
        }

        return string;
    }

    public static String decodeToString(int length, byte[] bytes) {

        // An output buffer as long as the input is enough, because no scheme produces more than
        // one byte per input character.
        byte[] decoded = new byte[bytes.length];
        int[] read = {0};
        int len = decodeSegments(bytes, 0, bytes.length,read, decoded, 0, -1);
        return decodeString(decoded, 0, len);

    }


    public static AudioBlock decodePayload(int size, byte[] bytes) {
        // The first two characters form a count in the same 5-bit plus one layout as parseHeader,
        // here the length of the first field.
        int length = (((UrlBase64.decodeAlternate(bytes[0]) & 1) << 4) | UrlBase64.decodeAlternate(bytes[1])) + 1;
        int[] read = {2};
        int[] checksum = {0};

        AudioBlock block = new AudioBlock();
        block.data = new byte[length];
        byte[] labelBytes = new byte[80];

        // The first field is a full segment with its own header, starting after the two-character
        // prefix. checksum[0] receives the characters it consumed, and that count sets where the
        // label segment starts.
        int len = decodeSegments(bytes, read[0], bytes.length - read[0], checksum, block.data, 0, length);
        assert (len == length);
        read[0] += checksum[0];

        // The label is decoded with no limit into an 80-byte buffer.
        len = decodeSegments(bytes, read[0], bytes.length - read[0], checksum, labelBytes, 0, -1);

        block.label = decodeString(labelBytes, 0, len);
        return block;
    }

    public static NamePair decodeHeaderRecord(int size, byte[] bytes) {
        // Same two-field layout as decodePayload. The first field becomes the name and is capped
        // at the prefix length, and the second becomes the text.
        int length = (((UrlBase64.decodeAlternate(bytes[0]) & 1) << 4) | UrlBase64.decodeAlternate(bytes[1])) + 1;
        int[] read = {2};
        int[] checksum = {0};

        byte[] nameBytes = new byte[80];
        byte[] textBytes = new byte[80];
        int len = decodeSegments(bytes, read[0], bytes.length - read[0], checksum, nameBytes, 0, length);
        assert (len == length);
        NamePair namedBlock = new NamePair();
        namedBlock.name = decodeString(nameBytes, 0, len);
        read[0] += checksum[0];
        len = decodeSegments(bytes, read[0], bytes.length - read[0], checksum, textBytes, 0, -1);
        namedBlock.text = decodeString(textBytes, 0, len);
        return namedBlock;
    }

    public static LabelPair decodeNamedRecord(int size, byte[] bytes) {
        // Same layout again, filling key and value.
        int length = (((UrlBase64.decodeAlternate(bytes[0]) & 1) << 4) | UrlBase64.decodeAlternate(bytes[1])) + 1;
        int[] read = {2};
        int[] checksum = {0};

        byte[] nameBytes = new byte[80];
        byte[] textBytes = new byte[80];
        int len = decodeSegments(bytes, read[0], bytes.length - read[0], checksum, nameBytes, 0, length);
        assert (len == length);
        LabelPair pair = new LabelPair();
        pair.key = decodeString(nameBytes, 0, len);
        read[0] += checksum[0];
        len = decodeSegments(bytes, read[0], bytes.length - read[0], checksum, textBytes, 0, -1);
        pair.value = decodeString(textBytes, 0, len);
        return pair;
    }

    public static void main(String args[]) {

        System.out.println(decodeToString(0, "".getBytes()));

        System.out.println(decodeToString(0,  "".getBytes()));

        System.out.println(decodeToString(0,  "".getBytes()));

        System.out.println(decodeToString(0,  "".getBytes()));

    }

}
