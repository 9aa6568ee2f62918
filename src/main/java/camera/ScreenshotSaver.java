/*
 * save converts the frame on a new thread, writes it as a quality-90 JPEG to the path
 * FileUtils.getPicturePathName gives, then posts the event from that thread. toBitmap does the
 * conversion and can also be called on its own.
 */
package camera;

import android.graphics.Bitmap;

import com.obvifen.smarthome_app.events.cameras.ScreenShotEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;

import filepaths.FileUtils;

/**
 * Turns a YUV420P frame into a picture, saves it and posts it as ScreenShotEvent (a null bitmap
 * when saving failed). The frame is saved as it came in either orientation.
 */
public class ScreenshotSaver {

    public static void save(final byte[] yuv, final int width, final int height, final boolean landscape) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = toBitmap(yuv, width, height);
                try (FileOutputStream out = new FileOutputStream(FileUtils.getPicturePathName())) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    // A failed write posts null, so listeners still get an answer.
                    bitmap = null;
                }
                EventBus.getDefault().post(new ScreenShotEvent(bitmap));
            }
        }).start();
    }

    public static Bitmap toBitmap(byte[] yuv, int width, int height) {
        int[] argb = new int[width * height];
        int ySize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each 2x2 block of pixels shares one U and one V sample, e.g. width 4, x=3, y=1
                // uses chroma index 0*2+1 = 1.
                int i = (y / 2) * (width / 2) + x / 2;
                float l = yuv[y * width + x] & 0xff;
                // Chroma is centred on 128 before the same coefficients as the GL shader.
                float u = (yuv[ySize + i] & 0xff) - 128;
                float v = (yuv[ySize + ySize / 4 + i] & 0xff) - 128;
                argb[y * width + x] = 0xff000000 | clamp(l + 1.402f * v) << 16
                        | clamp(l - 0.344f * u - 0.714f * v) << 8 | clamp(l + 1.772f * u);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float c) {
        // Keeps each channel in 0..255, so its shift cannot spill into a neighbouring channel.
        return Math.max(0, Math.min(255, (int) c));
    }
}
