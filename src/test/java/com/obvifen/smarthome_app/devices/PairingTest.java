package com.obvifen.smarthome_app.devices;

import android.app.Dialog;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.AddDeviceActivity;
import com.obvifen.smarthome_app.daobeans.DaoJsonCategory;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.qr.CaptureActivity;
import com.obvifen.smarthome_app.utils.HttpHelper;

import app.photo.model.Photo;
import app.sync.CategorySync;
import app.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a device by its QR code: the scanner reads a picture, looks the product up and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PairingTest {

    @Before
    public void seedCatalogue() throws Exception {
        DeviceCloud.resetDatabase();
        String raw = AppUtils.readRawResource(RuntimeEnvironment.getApplication(), R.raw.category);
        CategorySync.saveCategory(HttpHelper.gson.fromJson(raw, DaoJsonCategory.class));
    }

    /** Shows the scanner a picture of a QR code holding the text, as a photo picked from the album. */
    private static CaptureActivity scan(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qr", ".png");
        ImageIO.write(image, "png", file);
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getPath()));
        Method onResult = CaptureActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(screen, 2, -1, new Intent().putExtra("photos", photos));
        for (int i = 0; i < 100 && !screen.isFinishing() && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    @Test
    public void productQrCodeOpensTheAddScreen() throws Exception {
        CaptureActivity screen = scan("VCODE=RM01&PCODE=SK100&MAC=5CCF7F000009");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isMain", true));
        assertEquals("5CCF7F000009", ((ScannedDevice) next.getSerializableExtra("childDevice")).deviceSn);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gatewayQrCodeAddsAMainDevice() throws Exception {
        CaptureActivity screen = scan("VCODE=RM01&PCODE=GW100&MAC=5CCF7F000010");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isMain", false));
        assertEquals("5CCF7F000010", ((ScannedDevice) next.getSerializableExtra("childDevice")).deviceId);
    }

    @Test
    public void unknownQrCodeOffersTheManualChoice() throws Exception {
        CaptureActivity screen = scan("not a device code");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }
}
