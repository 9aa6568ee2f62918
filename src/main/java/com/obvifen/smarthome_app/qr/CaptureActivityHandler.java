/*
 * Runs a decode loop across two threads. The camera delivers one preview frame to onPreviewFrame,
 * and the frame is decoded on a background HandlerThread. The outcome is posted back to this
 * main-thread handler, which either passes a found code to the activity or asks for the next
 * frame. Only one frame is requested at a time, so frames do not pile up on the decode thread.
 * quitSynchronously ends the loop and stops the preview.
 */
package com.obvifen.smarthome_app.qr;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes preview frames of the scanner on a worker thread until one holds a QR code, and hands
 * the result to the activity on the main thread.
 */
@SuppressWarnings("deprecation")
public class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {
    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Cleared by quitSynchronously and checked before each posted result is acted on, so no result
     * reaches the activity after quitting.
     */
    private volatile boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to QR codes, with text read as UTF-8, narrows what it tries on each
        // frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // The preview must start before the request, because requestPreviewFrame does nothing
        // unless the manager is previewing.
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data);
            }
        });
    }

    private void decode(byte[] data) {
        Result result = null;
        Rect rect = activity.getFramingRect();
        int width = cameraManager.getCameraResolution().x;
        int height = cameraManager.getCameraResolution().y;
        try {
            // Falls back to the whole frame when there is no framing rectangle or the rectangle
            // reaches past the frame, for example a rectangle whose bottom is 900 in a 1280x720
            // preview.
            PlanarYUVLuminanceSource source = rect == null || rect.right > width || rect.bottom > height
                    ? new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
                    : new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException ignored) {
        } finally {
            // Resetting clears the reader's per-decode state whether or not decoding succeeded,
            // while decodeWithState keeps the hints set in the constructor.
            reader.reset();
        }
        final Result found = result;
        post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                if (found != null) {
                    activity.onDecodeSuccess(found, null);
                } else {
                    // This frame held no code, so one more frame is requested, which keeps the
                    // loop going one frame at a time.
                    cameraManager.requestPreviewFrame(CaptureActivityHandler.this);
                }
            }
        });
    }

    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most half a second for a running decode to finish.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Drops any results the decode thread has already posted.
        removeCallbacksAndMessages(null);
    }
}
