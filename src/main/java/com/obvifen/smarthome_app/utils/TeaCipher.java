/*
 * Encrypts and decrypts strings as 8-byte blocks with one of two fixed keys chosen by the version
 * argument. Text maps to bytes one-to-one through ISO-8859-1. Each block is read as two big-endian
 * ints, put through the rounds and written back big-endian, then output as 16 hex characters with
 * its bytes reversed. Decryption undoes these steps in the opposite order, and the signed variants
 * encrypt a single block built from a password and a salt.
 */
package com.obvifen.smarthome_app.utils;

import java.nio.charset.Charset;

/**
 * TEA (32 cycles) over 8-byte blocks, as the locks use it. Blocks go over the wire as hex with the
 * bytes in reverse order. A salted password block is the first 6 password bytes plus bytes 0 and 4
 * of the 8-character salt the lock sends.
 */
public class TeaCipher {
    /**
     * Added to the running sum once per round; decryption starts from DELTA × rounds, which wraps
     * in int arithmetic just as the encrypting sum does.
     */
    private static final int DELTA = 0x9E3779B9;
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    /**
     * The two keys differ only in their second word; key() returns keyWords1051 for version "1051"
     * and keyWords for anything else, including null.
     */
    public static final int[] keyWords = {0x6C6F636B, 0x30303031, 0x72616C6D, 0x656C6F72};
    public static final int[] keyWords1051 = {0x6C6F636B, 0x31303531, 0x72616C6D, 0x656C6F72};

    public byte[] encryptBlock(byte[] data, int offset, int[] key, int rounds) {
        // Each round updates one half from shifts of the other half, two key words and the sum,
        // and the halves feed each other in turn.
        int v0 = readInt(data, offset), v1 = readInt(data, offset + 4), sum = 0;
        for (int i = 0; i < rounds; i++) {
            sum += DELTA;
            v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
            v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
        }
        return toBytes(v0, v1);
    }

    public byte[] decryptBlock(byte[] data, int offset, int[] key, int rounds) {
        // Runs the rounds backwards, undoing v1's update before v0's, so the same key and round
        // count restore the original block.
        int v0 = readInt(data, offset), v1 = readInt(data, offset + 4), sum = DELTA * rounds;
        for (int i = 0; i < rounds; i++) {
            v1 -= ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            v0 -= ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
            sum -= DELTA;
        }
        return toBytes(v0, v1);
    }

    public static String encrypt(String text) {
        return encryptWithVersion(text, null);
    }

    /** Encrypts the text in zero-padded 8-byte blocks; each block becomes 16 hex chars. */
    public static String encryptWithVersion(String text, String version) {
        byte[] plain = text.getBytes(LATIN1);
        // Pads with zero bytes to whole blocks, at least one: 5 bytes become 8, 9 become 16, and
        // an empty string still yields one 16-character block.
        byte[] padded = new byte[Math.max(8, (plain.length + 7) / 8 * 8)];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < padded.length; i += 8) {
            builder.append(toHex(new TeaCipher().encryptBlock(padded, i, key(version), 32)));
        }
        return builder.toString();
    }

    public static String decrypt(String hex) {
        return decryptWithVersion(hex, null);
    }

    /** Decrypts hex blocks back to text; trailing zero padding is dropped. */
    public static String decryptWithVersion(String hex, String version) {
        StringBuilder builder = new StringBuilder();
        // Only whole 16-character groups are read; any shorter tail is ignored.
        for (int i = 0; i + 16 <= hex.length(); i += 16) {
            byte[] block = new byte[8];
            for (int j = 0; j < 8; j++) {
                // Hex pair j fills byte 7 - j, undoing the reversal made by toHex.
                block[7 - j] = (byte) Integer.parseInt(hex.substring(i + j * 2, i + j * 2 + 2), 16);
            }
            builder.append(new String(new TeaCipher().decryptBlock(block, 0, key(version), 32), LATIN1));
        }
        int end = builder.length();
        while (end > 0 && builder.charAt(end - 1) == 0) end--;
        return builder.substring(0, end);
    }

    public static String signedEncrypt(String password, String salt) {
        return signedEncryptVersioned(password, salt, null);
    }

    public static String signedEncryptVersioned(String password, String salt, String version) {
        byte[] block = new byte[8];
        byte[] pwd = password.getBytes(LATIN1);
        // Up to six password bytes fill bytes 0–5; a shorter password leaves zeros there, and a
        // longer one is cut.
        System.arraycopy(pwd, 0, block, 0, Math.min(6, pwd.length));
        byte[] saltBytes = salt.getBytes(LATIN1);
        // The salt needs at least five bytes, since bytes 0 and 4 are read.
        block[6] = saltBytes[0];
        block[7] = saltBytes[4];
        return toHex(new TeaCipher().encryptBlock(block, 0, key(version), 32));
    }

    private static int[] key(String version) {
        return "1051".equals(version) ? keyWords1051 : keyWords;
    }

    /**
     * Each byte is masked with 0xFF so a negative byte does not sign-extend into the higher bits.
     */
    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | (b[off + 3] & 0xFF);
    }

    private static byte[] toBytes(int v0, int v1) {
        return new byte[]{(byte) (v0 >>> 24), (byte) (v0 >>> 16), (byte) (v0 >>> 8), (byte) v0,
                (byte) (v1 >>> 24), (byte) (v1 >>> 16), (byte) (v1 >>> 8), (byte) v1};
    }

    private static String toHex(byte[] block) {
        StringBuilder builder = new StringBuilder();
        // Walks from the last byte, so the hex lists the bytes in reverse; %02X gives two
        // upper-case digits per byte.
        for (int i = block.length - 1; i >= 0; i--) {
            builder.append(String.format("%02X", block[i]));
        }
        return builder.toString();
    }
}
