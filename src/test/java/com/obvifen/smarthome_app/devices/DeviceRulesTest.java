/*
 * Checks rules that need no screen. The lock cipher round-trips passwords under both keys and
 * builds the salted wire block. A UDP reply from a local socket turns into a main-device event.
 * The bundled category resource, once saved, answers lookups by key and by vendor and product.
 * Stubs start once for the class, and each test starts on a fresh database.
 */
package com.obvifen.smarthome_app.devices;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoJsonCategory;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.events.ScanMainDeviceEvent;
import com.obvifen.smarthome_app.events.UdpScanedEvent;
import com.obvifen.smarthome_app.utils.TeaCipher;
import com.obvifen.smarthome_app.utils.UdpDeviceScanner;
import com.obvifen.smarthome_app.utils.HttpHelper;

import app.sync.CategorySync;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the device screens and pairing paths rest on: lock cipher, UDP discovery replies, the catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceRulesTest {

    /** The cloud settings are read once per test sandbox: the stand-ins start before any class reads them. */
    @org.junit.BeforeClass
    public static void startStubs() throws Exception {
        smarthome.Stubs.start();
    }

    @org.junit.Before
    public void freshDatabase() throws Exception {
        DeviceCloud.resetDatabase();
    }

    @Test
    public void lockPasswordsEncryptAndDecryptBothKeys() {
        // The default key's encrypt and decrypt round-trip a ten-digit password.
        assertEquals("1234567890", TeaCipher.decrypt(TeaCipher.encrypt("1234567890")));
        // Under version "1051" an eight-digit password comes out as 16 characters. That is two hex
        // digits for each byte of one 8-byte block, as the %02X check below relies on.
        String salted = TeaCipher.encryptWithVersion("83920417", "1051");
        assertEquals(16, salted.length());
        assertEquals("83920417", TeaCipher.decryptWithVersion(salted, "1051"));
        // The other key does not open it.
        assertTrue(!"83920417".equals(TeaCipher.decrypt(salted)));
        // A salted password block is the 6 digits plus salt bytes 0 and 4, encrypted as one block.
        String block = TeaCipher.decryptWithVersion(TeaCipher.signedEncryptVersioned("654321", "83920417", "1051"), "1051");
        // Salt "83920417" has '8' at byte 0 and '0' at byte 4, so "654321" becomes "65432180".
        assertEquals("65432180", block);
        // The wire form is the block's bytes in reverse order.
        byte[] plain = "65432180".getBytes();
        // Encrypts the same eight bytes directly with keyWords1051 and 32, to compare with what
        // signedEncryptVersioned sends.
        byte[] encrypted = new TeaCipher().encryptBlock(plain, 0, TeaCipher.keyWords1051, 32);
        String wire = TeaCipher.signedEncryptVersioned("654321", "83920417", "1051");
        // The wire text starts with the hex of the block's last encrypted byte, the reversal the
        // comment above describes.
        assertEquals(String.format("%02X", encrypted[7]), wire.substring(0, 2));
        // decryptBlock with the same key words and count gives back the plain bytes.
        assertArrayEquals(plain, new TeaCipher().decryptBlock(encrypted, 0, TeaCipher.keyWords1051, 32));
    }

    /**
     * Registered on the default EventBus while the scan runs. It keeps the last
     * ScanMainDeviceEvent and releases the latch on UdpScanedEvent, after which the test reads
     * device.
     */
    public static class Found {
        final CountDownLatch done = new CountDownLatch(1);
        ScanMainDeviceEvent device;

        @Subscribe
        public void on(ScanMainDeviceEvent event) {
            device = event;
        }

        @Subscribe
        public void on(UdpScanedEvent event) {
            done.countDown();
        }
    }

    @Test
    public void udpDiscoveryReplyBecomesAMainDevice() throws Exception {
        // Port 0 lets the system pick a free port for the local gateway socket.
        final DatagramSocket gateway = new DatagramSocket(0);
        // The earlier values are saved so restore can put them back, or clear them if they were
        // unset.
        String host = System.getProperty("smarthome.udp.host");
        String port = System.getProperty("smarthome.udp.port");
        System.setProperty("smarthome.udp.host", "127.0.0.1");
        System.setProperty("smarthome.udp.port", String.valueOf(gateway.getLocalPort()));
        // The gateway answers one request twice. "hello" goes first and the key=value reply
        // second, so the scanner has to pass over a reply without those fields.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DatagramPacket request = new DatagramPacket(new byte[64], 64);
                    gateway.receive(request);
                    byte[] ignored = "hello".getBytes();
                    gateway.send(new DatagramPacket(ignored, ignored.length, request.getSocketAddress()));
                    // MAC carries back the exact bytes of the scanner's request, cut to its
                    // received length.
                    byte[] reply = ("VCODE=RM01&PCODE=GW100&MAC=" + new String(request.getData(), 0, request.getLength())).getBytes();
                    gateway.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                } catch (Exception ignored) {
                }
            }
        }).start();
        Found found = new Found();
        EventBus.getDefault().register(found);
        UdpDeviceScanner scanner = new UdpDeviceScanner();
        scanner.start();
        // The scanner creates its handler on its own thread after start, so the test polls every
        // 10 ms until it exists.
        while (scanner.getHandler() == null) {
            Thread.sleep(10);
        }
        // Sends message 4099 to start the scan, then waits up to ten seconds for UdpScanedEvent.
        scanner.getHandler().sendEmptyMessage(4099);
        assertTrue(found.done.await(10, TimeUnit.SECONDS));
        EventBus.getDefault().unregister(found);
        gateway.close();
        restore("smarthome.udp.host", host);
        restore("smarthome.udp.port", port);
        assertEquals("RM01", found.device.mainDevice.vendorId);
        assertEquals("GW100", found.device.mainDevice.productId);
        assertEquals("discoverySN", found.device.mainDevice.deviceId);
    }

    /**
     * A null value means the property was unset before the test, so it is cleared rather than set
     * to null.
     */
    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    @Test
    public void catalogueIsSeededAndLookedUpByKey() {
        // Seeds the catalogue from the bundled raw category JSON, as the app's CategorySync stores
        // it.
        String raw = AppUtils.readRawResource(RuntimeEnvironment.getApplication(), R.raw.category);
        CategorySync.saveCategory(HttpHelper.gson.fromJson(raw, DaoJsonCategory.class));
        assertEquals("2026-01-01 00:00:00", CategorySync.loadCategory().getUpdateTime());
        List<DaoJsonDeviceBean> gateways = CategorySync.loadDevicesByKey(ApiUrls.GATEWAY_DEVICES);
        // The resource holds two gateway entries under GATEWAY_DEVICES, and each has
        // MAIN_PARENT_ID as its parent.
        assertEquals(2, gateways.size());
        for (DaoJsonDeviceBean gateway : gateways) {
            assertEquals(ApiUrls.MAIN_PARENT_ID, gateway.getParentId());
        }
        assertEquals(10, CategorySync.loadAllResources().size());
        // findDevice matches by vendor code and product code; CU100 maps to view id "1012" under
        // parent "3", and an unknown product gives null.
        assertEquals("1012", CategorySync.findDevice("RM01", "CU100").getViewId());
        assertEquals("3", CategorySync.findDevice("RM01", "CU100").getParentId());
        assertNull(CategorySync.findDevice("RM01", "NOPE"));
        assertEquals(4, CategorySync.loadDevicesByKey("3").size());
    }
}
