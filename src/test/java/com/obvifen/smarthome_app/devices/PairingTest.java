/*
 * Drives the add-device screens under Robolectric and checks where each pairing path ends: the
 * next screen, its extras, or the rows stored in the local database. smarthome.Stubs is started
 * once for the class. Before each test the database is reset and the bundled product catalogue is
 * saved again. QR tests draw a code into a temporary PNG and hand it to CaptureActivity as an
 * album pick; the other tests build a scan screen directly with the extras it reads. Most steps
 * poll in the same way (sleep briefly, run the main looper, check, up to a bound), and screens are
 * chained by building each activity from the intent the previous one started.
 */
package com.obvifen.smarthome_app.devices;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.AddDeviceActivity;
import com.obvifen.smarthome_app.activities.ChildDeviceListActivity;
import com.obvifen.smarthome_app.activities.ConnectWifiActivity;
import com.obvifen.smarthome_app.activities.EnterNetworkWayActivity;
import com.obvifen.smarthome_app.activities.RealityDeviceActivity;
import com.obvifen.smarthome_app.activities.robots.WhiteQrCodeActivity;
import com.obvifen.smarthome_app.activities.scan.MTKScanDeviceActivity;
import com.obvifen.smarthome_app.activities.scan.NetScanDeviceActivity;
import com.obvifen.smarthome_app.activities.scan.UdpScanDeviceActivity;
import com.obvifen.smarthome_app.activities.scan.WiFiScanDeviceActivity;
import com.obvifen.smarthome_app.daobeans.DaoJsonCategory;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoJsonResourcesDataBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;
import com.obvifen.smarthome_app.daobeans.DeviceInfoBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.qr.CaptureActivity;
import com.obvifen.smarthome_app.utils.ElianNative;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.ralmelor.smarthome.uis.mains.CategoryScanActivity;

import app.photo.model.Photo;
import app.sync.CategorySync;
import app.util.AppUtils;

import smarthome.Finger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a device: the catalogue, each pairing path (QR code, LAN gateway, gateway join, hotspot, smart-connect, robot QR). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PairingTest {

    @BeforeClass
    public static void startStubs() throws Exception {
        // Runs once before any test in the class, not once per test, so the servers it starts are
        // shared by every test here.
        smarthome.Stubs.start();
    }

    @Before
    public void seedCatalogue() throws Exception {
        // Runs before every test, in this order: resetDatabase first, then the catalogue from
        // R.raw.category is parsed with the app's shared Gson into a DaoJsonCategory and saved.
        // The tests then look products up by vendor and product code with CategorySync.findDevice.
        DeviceCloud.resetDatabase();
        String raw = AppUtils.readRawResource(RuntimeEnvironment.getApplication(), R.raw.category);
        CategorySync.saveCategory(HttpHelper.gson.fromJson(raw, DaoJsonCategory.class));
    }

    /** Shows the scanner a picture of a QR code holding the text, as a photo picked from the album. */
    private static CaptureActivity scan(String text) throws Exception {
        // The text is encoded into a 300x300 module matrix, and the image below is filled pixel
        // for pixel from it at the same size.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set matrix bit becomes a black pixel (0) and a clear bit a white one
                // (0xFFFFFF). setRGB and matrix.get take x and y in the same order, so the image
                // is not transposed.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // The code is written to a real temporary file because the screen is given a Photo path
        // rather than a bitmap.
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getPath()));
        // getDeclaredMethod finds onActivityResult only because CaptureActivity declares it
        // itself; setAccessible lets the test call it even though it is not public.
        Method onResult = CaptureActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        // Result code -1 is Activity.RESULT_OK. The picked photos go under "photos", the same
        // extra PhotoSelectorActivity returns its choice in.
        onResult.invoke(screen, 2, -1, new Intent().putExtra("photos", photos));
        // Waits at most 100 rounds of 50 ms. The loop stops on either outcome: the screen
        // finishing after it has started the next screen, or any dialog appearing, which is what
        // an unrecognised code produces.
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
        // The default passed here is true, so the assertion holds only if the screen put an
        // explicit false under "isMain".
        assertFalse(next.getBooleanExtra("isMain", true));
        // For this product code the MAC from the code is carried as the ScannedDevice's deviceSn;
        // the gateway case below carries it as deviceId instead.
        assertEquals("5CCF7F000009", ((ScannedDevice) next.getSerializableExtra("childDevice")).deviceSn);
        assertTrue(screen.isFinishing());
    }

    /** A sub-device's code, scanned by an account owning a gateway, leads to that gateway to join through it. */
    @Test
    public void subDeviceQrCodeLeadsToItsGateway() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800002027", "SK100");
        // Registers a gateway with the alias "Hub" in the room of the account's device, so that
        // the sub-device's product page has a gateway to offer.
        DeviceCloud.call("POST", ApiUrls.ADD_GATEWAY_URL, DeviceCloud.params("macAddress", "5CCF7F002027", "gatewayAlias", "Hub",
                "roomId", cloud.device.getRoomId(), "vendorCode", "RM01", "productCode", "GW100"), DaoRoomDeviceBean.class);
        // PCODE MG100 leads to the product page, not straight to the add screen as the other
        // product codes do.
        Intent product = shadowOf(scan("VCODE=RM01&PCODE=MG100&MAC=00124B0003C1")).getNextStartedActivity();
        assertEquals(RealityDeviceActivity.class.getName(), product.getComponent().getClassName());
        RealityDeviceActivity reality = Robolectric.buildActivity(RealityDeviceActivity.class, product).setup().visible().get();
        joinsThroughTheHub(reality);
    }

    @Test
    public void gatewayQrCodeAddsAMainDevice() throws Exception {
        CaptureActivity screen = scan("VCODE=RM01&PCODE=GW100&MAC=5CCF7F000010");
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The default here is false, so only an explicit true under "isMain" passes.
        assertTrue(next.getBooleanExtra("isMain", false));
        assertEquals("5CCF7F000010", ((ScannedDevice) next.getSerializableExtra("childDevice")).deviceId);
    }

    @Test
    public void unknownQrCodeOffersTheManualChoice() throws Exception {
        // The text does not follow the VCODE/PCODE/MAC form. The scan loop therefore ends on the
        // dialog, and the screen must still be open.
        CaptureActivity screen = scan("not a device code");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void gatewayFoundOnTheLanIsAddedToTheRoom() throws Exception {
        DeviceCloud.withDevice("13800002006", "SK100");
        // The gateway product from the catalogue is the only extra the LAN scan screen is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UdpScanDeviceActivity.class)
                .putExtra("childDevice", CategorySync.findDevice("RM01", "GW100"));
        UdpScanDeviceActivity screen = Robolectric.buildActivity(UdpScanDeviceActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.scanned_device_list);
        // Each round advances the main looper by 200 ms of virtual time, so timed work on the
        // screen can run. The loop stops as soon as the list has a row, or after 100 rounds.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Taps the add control inside the first laid-out row, which is the found gateway.
        smarthome.Finger.tap(list.getChildAt(0).findViewById(R.id.lly_add_device));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isMain", false));
        // The found gateway's identifier arrives as deviceId, the same field the gateway QR path
        // fills.
        assertEquals("5CCF7F000001", ((ScannedDevice) next.getSerializableExtra("childDevice")).deviceId);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, next).setup().get();
        // Runs the work the add screen posted during setup before the bind button is tapped.
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(add.findViewById(R.id.bind_circle_device));
        // Waits until a row with view id "1000" is stored. The assertion then requires exactly
        // one, so a doubled insert fails.
        for (int i = 0; i < 100 && gateways() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, gateways());
    }

    @Test
    public void gatewayAddedWithoutANameTakesTheHint() throws Exception {
        DeviceCloud.withDevice("13800002007", "SK100");
        Intent next = shadowOf(scan("VCODE=RM01&PCODE=GW100&MAC=5CCF7F000011")).getNextStartedActivity();
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        EditText name = add.findViewById(R.id.et_name);
        name.setText(""); // the user clears the offered name
        smarthome.Finger.tap(add.findViewById(R.id.bind_circle_device));
        for (int i = 0; i < 100 && gateways() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The stored row's container name must equal the field's hint: an emptied name falls back
        // to the hint text. unique() expects at most one matching row.
        assertEquals(name.getHint().toString(), DatabaseManager.getInstance().getRoomDeviceBeanDao().queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.ViewId.eq("1000")).unique().getContainerName());
    }

    /** The product page's add button leads to the joining steps through the account's gateway "Hub". */
    private static void joinsThroughTheHub(RealityDeviceActivity reality) throws InterruptedException {
        // Tapping add starts the next screen asynchronously, so the loop polls for it.
        Finger.tap(reality.findViewById(R.id.add_circle_room));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity consumes the intent it returns, so the first non-null intent
            // is the one kept.
            next = shadowOf(reality).getNextStartedActivity();
        }
        assertEquals(EnterNetworkWayActivity.class.getName(), next.getComponent().getClassName());
        // "Hub" is the gatewayAlias the calling test registered, which shows that the joining
        // steps were given that gateway as mainDevice.
        assertEquals("Hub", ((DeviceInfoBean) next.getSerializableExtra("mainDevice")).getContainerName());
    }

    private static long gateways() {
        // Counts the local rows with view id "1000", the count the gateway tests wait on and
        // assert.
        return DatabaseManager.getInstance().getRoomDeviceBeanDao().queryBuilder().where(DaoRoomDeviceBeanDao.Properties.ViewId.eq("1000")).count();
    }

    /** Taps the row of the list whose item the test picks, and answers the screen it opens. */
    private static Intent pick(android.app.Activity screen, java.util.function.Predicate<Object> item) {
        // Both the catalogue screen and the product list screen expose their list under R.id.list,
        // so one helper serves both.
        ListView list = screen.findViewById(R.id.list);
        // Only the first row that matches is tapped. If none matches, nothing is tapped and
        // whatever intent is pending (usually null) is returned.
        for (int i = 0; i < list.getCount(); i++) {
            // The predicate takes Object because the item type differs by screen: category beans
            // on the catalogue, device beans on the product list.
            if (item.test(list.getItemAtPosition(i))) {
                smarthome.Finger.tapRow(list, i);
                break;
            }
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void catalogueLeadsASubDeviceToItsGateway() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800002004", "SK100");
        DeviceCloud.call("POST", ApiUrls.ADD_GATEWAY_URL, DeviceCloud.params("macAddress", "5CCF7F002004", "gatewayAlias", "Hub",
                "roomId", cloud.device.getRoomId(), "vendorCode", "RM01", "productCode", "GW100"), DaoRoomDeviceBean.class);
        CategoryScanActivity catalogue = Robolectric.buildActivity(CategoryScanActivity.class).setup().get();
        // Opens category "1" on the catalogue, then product SW200 in its list, then that product's
        // page.
        Intent products = pick(catalogue, o -> o instanceof DaoJsonResourcesDataBean && "1".equals(((DaoJsonResourcesDataBean) o).getCategoryId()));
        ChildDeviceListActivity productList = Robolectric.buildActivity(ChildDeviceListActivity.class, products).setup().get();
        Intent product = pick(productList, o -> o instanceof DaoJsonDeviceBean && "SW200".equals(((DaoJsonDeviceBean) o).getProductCode()));
        RealityDeviceActivity reality = Robolectric.buildActivity(RealityDeviceActivity.class, product).setup().get();
        joinsThroughTheHub(reality);
    }

    /** The sub-device found through the gateway is bound to that gateway. */
    @Test
    public void subDeviceJoinsThroughItsGatewayAndIsBoundToIt() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800002001", "SK100");
        DeviceCloud.call("POST", ApiUrls.ADD_GATEWAY_URL, DeviceCloud.params("macAddress", "5CCF7F002001", "gatewayAlias", "Hub",
                "roomId", cloud.device.getRoomId(), "vendorCode", "RM01", "productCode", "GW100"), DaoRoomDeviceBean.class);
        // The device list is read with a list type token. Its first entry is used as the gateway,
        // both for mainDevice and for the ParentId checked at the end.
        DeviceInfoBean gateway = DeviceCloud.call("GET", ApiUrls.DEVICE_LIST_URL, DeviceCloud.params(),
                DeviceInfoBean.class, new TypeToken<List<DeviceInfoBean>>() {
                }.getType()).get(0);
        // Sets up the sub-device with serial 00158D0000002001 to pair under the gateway's MAC; the
        // later deviceSn assertion expects that serial.
        smarthome.Stubs.cloud.pairing("5CCF7F002001", "RM01", "SW200", "00158D0000002001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetScanDeviceActivity.class)
                .putExtra("childDevice", CategorySync.findDevice("RM01", "SW200")).putExtra("mainDevice", gateway);
        NetScanDeviceActivity screen = Robolectric.buildActivity(NetScanDeviceActivity.class, intent).setup().visible().get();
        ListView list = screen.findViewById(R.id.scanned_device_list);
        // Up to 20 rounds, each advancing 600 ms of virtual time and then delivering one pending
        // push, until the scan list shows a row.
        for (int i = 0; i < 20 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            DeviceCloud.deliverPush();
        }
        // A further second of looper time runs pending timers and list updates before the row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        smarthome.Finger.tap(list.getChildAt(0).findViewById(R.id.lly_add_device));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00158D0000002001", ((ScannedDevice) next.getSerializableExtra("childDevice")).deviceSn);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, next).setup().visible().get();
        Finger.tap(add.findViewById(R.id.bind_circle_device));
        DaoRoomDeviceBeanDao rows = DatabaseManager.getInstance().getRoomDeviceBeanDao();
        // Waits until a local row has the gateway's containerId as its ParentId. The assertion
        // then requires exactly one such row, which is the binding under that gateway.
        for (int i = 0; i < 100 && rows.queryBuilder().where(DaoRoomDeviceBeanDao.Properties.ParentId.eq(gateway.getContainerId())).count() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, rows.queryBuilder().where(DaoRoomDeviceBeanDao.Properties.ParentId.eq(gateway.getContainerId())).count());
    }

    @Test
    public void smartConnectDeviceJoinsWithTheSentWifi() throws Exception {
        DeviceCloud.withDevice("13800002003", "SK100");
        // The Wi-Fi settings go to the scan screen under "wifiDao", the extra the Wi-Fi-based scan
        // screens read.
        DaoWifiBean wifi = new DaoWifiBean();
        wifi.setSsid("HomeNet");
        wifi.setPassword("secret12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTKScanDeviceActivity.class)
                .putExtra("childDevice", CategorySync.findDevice("RM01", "GZ3200")).putExtra("wifiDao", wifi);
        MTKScanDeviceActivity screen = Robolectric.buildActivity(MTKScanDeviceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After 600 ms of looper time the SSID from the intent must have reached ElianNative.ssid.
        assertEquals("HomeNet", ElianNative.ssid);
        JsonObject device = new JsonObject();
        device.addProperty("vendorId", "RM01");
        device.addProperty("productId", "GZ3200");
        device.addProperty("macAddress", "5CCF7F002003");
        // Reports a device with this vendor, product and MAC as joined to the logged-in account.
        // deliverPush must return true, meaning a push was waiting.
        smarthome.Stubs.cloud.joined(UserSession.getAccountId(), device);
        assertTrue(DeviceCloud.deliverPush());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ListView list = screen.findViewById(R.id.scanned_device_list);
        // The row appears only after the push has been delivered and the looper advanced.
        smarthome.Finger.tap(list.getChildAt(0).findViewById(R.id.lly_add_device));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5CCF7F002003", ((ScannedDevice) next.getSerializableExtra("childDevice")).deviceSn);
    }

    @Test
    public void hotspotDeviceTakesTheWifiSettingsAndJoins() throws Exception {
        DeviceCloud.withDevice("13800002005", "SK100");
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // An open network ("[ESS]", no security flags) named like the device's hotspot is the only
        // scan result the phone sees.
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = "ralmelor-ap-0002";
        hotspot.BSSID = "5c:cf:7f:00:00:02";
        hotspot.capabilities = "[ESS]";
        shadowOf(wifi).setScanResults(List.of(hotspot));
        DaoWifiBean home = new DaoWifiBean();
        home.setSsid("HomeNet");
        home.setPassword("secret12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiFiScanDeviceActivity.class)
                .putExtra("childDevice", CategorySync.findDevice("RM01", "SK100")).putExtra("wifiDao", home);
        WiFiScanDeviceActivity screen = Robolectric.buildActivity(WiFiScanDeviceActivity.class, intent).setup().get();
        // a minute of broadcasting the settings finds nothing: the screen turns to the device's own hotspot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        // the phone has joined the device's hotspot
        WifiInfo joined = ShadowWifiInfo.newInstance();
        // Android reports a connected SSID wrapped in double quotes, so it is set here in that
        // form.
        shadowOf(joined).setSSID("\"ralmelor-ap-0002\"");
        shadowOf(wifi).setConnectionInfo(joined);
        // The connected network-state broadcast is what tells the screen that the phone has joined
        // the hotspot.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        ListView list = screen.findViewById(R.id.scanned_device_list);
        // Up to 20 rounds of one virtual second each, delivering a push every round, until the
        // device appears in the list.
        for (int i = 0; i < 20 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            DeviceCloud.deliverPush();
        }
        // The hotspot must have received the home network's SSID, which shows the settings were
        // sent to the device.
        assertEquals("HomeNet", smarthome.Stubs.hotspot.settings.get("ssid"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        smarthome.Finger.tap(list.getChildAt(0).findViewById(R.id.lly_add_device));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5CCF7F000002", ((ScannedDevice) next.getSerializableExtra("childDevice")).deviceSn);
    }

    @Test
    public void whiteRobotJoinsByTheCodeThePhoneShows() throws Exception {
        DeviceCloud.withDevice("13800002002", "SK100");
        // Stores the session's login bean in the local database as well, since the user session
        // alone is not written there.
        DatabaseManager.getInstance().getLoginBeanDao().insertOrReplace(UserSession.getLoginBean());
        // Reports an active, connected Wi-Fi network, and below an empty scan list, so the connect
        // screen sees Wi-Fi without any networks nearby.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectWifiActivity.class)
                .putExtra("childDevice", CategorySync.findDevice("RM01", "RB100"));
        ConnectWifiActivity connect = Robolectric.buildActivity(ConnectWifiActivity.class, intent).setup().get();
        ((EditText) connect.findViewById(R.id.et_ssid)).setText("HomeNet");
        ((EditText) connect.findViewById(R.id.et_password)).setText("secret12");
        smarthome.Finger.tap(connect.findViewById(R.id.enter_scan_wifi));
        // Waits until the connect screen finishes, which it does after starting the QR screen.
        for (int i = 0; i < 100 && !connect.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent shown = shadowOf(connect).getNextStartedActivity();
        assertEquals(WhiteQrCodeActivity.class.getName(), shown.getComponent().getClassName());
        WhiteQrCodeActivity qr = Robolectric.buildActivity(WhiteQrCodeActivity.class, shown).setup().get();
        // The robot's code is read back from the ImageView's bitmap, so the test checks what the
        // phone actually shows.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_robot_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // getPixels fills the array row by row as ARGB ints, the layout RGBLuminanceSource takes.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text is handed to the cloud as if the robot had scanned it, together with
        // the robot's product codes and serial.
        smarthome.Stubs.cloud.scanPairingCode(text, "RM01", "RB100", "RB100-2002");
        assertTrue(DeviceCloud.deliverPush());
        // Delivering the push must store exactly one row with view id "1050", and leave a dialog
        // showing.
        assertEquals(1, DatabaseManager.getInstance().getRoomDeviceBeanDao().queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.ViewId.eq("1050")).count());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
