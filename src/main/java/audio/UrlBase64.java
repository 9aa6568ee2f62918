/*
 * Converts between 6-bit values and a URL-safe alphabet (A-Z, a-z, 0-9, then '_' for 62 and '-'
 * for 63), and also offers byte character-class tests. Invalid input returns -1 instead of
 * throwing.
 */
package audio;

public class UrlBase64 {

    /**
     * For example, 27 falls in the second range and gives 'a' + 1 = 'b'; any value outside 0..63
     * gives (byte) -1.
     */
    public static byte encodeSextet(int value) {
        if (value >= 0 && value < 26) {
            return (byte) ('A' + value);
        } else if (value >= 26 && value < 52) {
            return (byte) ('a' + value - 26);
        } else if (value >= 52 && value < 62) {
            return (byte)('0' + value - 52);
        } else if (62 == value) {
            return (byte)'_';
        } else if (63 == value) {
            return (byte)'-';
        } else {
            return (byte)-1;
        }
    }

    /**
     * Reads a single base-36 style digit, ignoring letter case: '7' gives 7, and 'F' or 'f' gives
     * 15. This is not the inverse of encodeSextet.
     */
    public static int decodeAlternate(byte value) {
        if (value >= '0' && value <= '9') {
            return value - '0';
        } else if (value >= 'a' && value <= 'z') {
            return (value - 'a' + 10);
        } else if (value >= 'A' && value <= 'Z') {
            return (value - 'A' + 10);
        } else {
            return -1;
        }
    }

    /**
     * Inverse of encodeSextet over its 64 characters, so 'b' gives 27 and '-' gives 63.
     */
    public static int decodeSextet(byte value) {
        if (value >= 'A' && value <= 'Z') {
            return value - 'A';
        } else if (value >= 'a' && value <= 'z') {
            return (value - 'a' + 26);
        } else if (value >= '0' && value <= '9') {
            return (value - '0' + 52);
        } else if ('_' == value) {
            return 62;
        } else if ('-' == value) {
            return 63;
        } else {
            return -1;
        }
    }


    public static boolean isDigit(byte b) {
        return (b >= '0' && b <= '9');
    }

    public static boolean isLowerCase(byte b) {
        return (b >= 'a' && b <= 'z');
    }

    public static boolean isUpperCase(byte b) {
        return (b >= 'A' && b <= 'Z');
    }

    /**
     * True for exactly the 64 bytes that decodeSextet maps to a non-negative value.
     */
    public static boolean isBase64UrlChar(byte b) {
        return (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')
                || (b >= '0' && b <= '9') || (b == '_') || (b == '-');
    }
}
