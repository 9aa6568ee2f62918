package filepaths;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where camera recordings and pictures taken on the phone are kept.
 */
public class FileUtils {

    public static final String VIDEO_DIR = "examplevendor/smarthome/videos/";
    public static final String PICTURE_DIR = "examplevendor/smarthome/pictures/";

    /**
     * A new local-record path, named by the current time, e.g. .../videos/20170102130405.mp4.
     */
    public static String getVideoPathName() {
        return newPath(VIDEO_DIR, ".mp4");
    }

    public static String getPicturePathName() {
        return newPath(PICTURE_DIR, ".jpg");
    }

    private static String newPath(String dir, String suffix) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return new File(folder, name + suffix).getAbsolutePath();
    }
}
