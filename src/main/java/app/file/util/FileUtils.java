/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB blocks, so a large file is
 * never held in memory at once.
 */
package app.file.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * @return 文件的MD5（32位小写十六进制），读取失败时为空字符串
     */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int len; (len = in.read(buf)) != -1; ) {
                digest.update(buf, 0, len);
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x prints a negative byte as its unsigned value, so -1 gives "ff", and pads
                // small values, so 5 gives "05".
                md5.append(String.format("%02x", b));
            }
            return md5.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
