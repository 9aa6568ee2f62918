/*
 * Starts a picture picker activity for a result, packing the pick options into Intent extras.
 */
package app.ui.animation;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开图片选择页面，结果在 onActivityResult 的 "photos" 中（List&lt;Photo&gt;）
 */
public class IntentHelper {
    /** 只选一张，点选即返回 */
    public static final String EXTRA_SINGLE = "single";
    /** 多选时最多几张，0 为不限 */
    public static final String EXTRA_MAX = "max";
    /** 第一格为拍照 */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";

    /**
     * Sends the single and max extras but adds no camera extra.
     */
    public static void startPhotoSelectorWithNum(Activity activity, Class<?> cls, boolean single, int max, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(EXTRA_SINGLE, single);
        intent.putExtra(EXTRA_MAX, max);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends single and the camera flag but adds no max extra.
     */
    public static void startPhotoSelectorWithCamera(Activity activity, Class<?> cls, boolean single, boolean showCamera, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(EXTRA_SINGLE, single);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        activity.startActivityForResult(intent, requestCode);
    }
}
