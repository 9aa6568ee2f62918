/*
 * Renders text as a QR code bitmap. ZXing encodes it at the requested size with UTF-8,
 * error-correction level M and no quiet zone, and each module then becomes an opaque black or
 * white ARGB pixel.
 */
package com.obvifen.smarthome_app.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * 生成二维码图片，失败时返回null
     */
    public static Bitmap createQrCode(String content, int qrWidth, int qrHeight) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);

            // The buffer is row-major: the pixel at row i, column j is at i*qrWidth + j, so row 3,
            // column 5 of a 200-wide image is index 605. BitMatrix.get takes (x, y), hence (j, i).
            int[] pixels = new int[qrWidth * qrHeight];
            for (int i = 0; i < qrHeight; i++) {
                for (int j = 0; j < qrWidth; j++) {
                    if (matrix.get(j, i)) {
                        pixels[i * qrWidth + j] = 0xff000000;
                    } else {
                        pixels[i * qrWidth + j] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
        } catch (WriterException ex) {
            // Only WriterException is caught, and it leaves the bitmap null; other runtime
            // exceptions propagate to the caller.
            ex.printStackTrace();
        }
        return bitmap;
    }

}
