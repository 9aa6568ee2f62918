package voiceconfig;

import java.nio.charset.Charset;

/**
 * Packs the sound-wave Wi-Fi config: MAC bytes, then the password bytes, then a one-byte sum of
 * all of them.
 */
public class VoiceConfigEncoder {

    public static byte[] encode(byte[] mac, String pwd) {
        byte[] password = pwd.getBytes(Charset.forName("UTF-8"));
        byte[] packet = new byte[mac.length + password.length + 1];
        System.arraycopy(mac, 0, packet, 0, mac.length);
        System.arraycopy(password, 0, packet, mac.length, password.length);
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            sum += packet[i];
        }
        packet[packet.length - 1] = (byte) sum;
        return packet;
    }
}
