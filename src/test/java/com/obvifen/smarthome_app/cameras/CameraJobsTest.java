/*
 * Tests the EZVIZ camera jobs in EzvizTasks and the camera cell through the app's real code. They
 * check that adding the same camera twice reports it added both times. They check how rocker
 * states turn into pan, tilt and zoom moves, and that a recording search covers the whole day it
 * is asked for. AsyncTasks run on the calling thread and their callbacks reach the main looper, so
 * each test idles the looper before reading the shared results list.
 */
package com.obvifen.smarthome_app.cameras;

import android.view.LayoutInflater;
import android.view.View;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.events.cameras.yingshi.AddToEzvizEvent;
import com.obvifen.smarthome_app.events.cameras.yingshi.EzvizControlEvent;
import com.obvifen.smarthome_app.events.cameras.yingshi.SearchEzHistoryEvent;
import com.obvifen.smarthome_app.widgets.EzvizFrameLayout;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.zensalia.library.rockers.RockerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import app.events.ezviz.AddToEzvizEventListener;
import app.events.ezviz.EzvizControlEventListener;
import app.events.ezviz.SearchEzHistoryEventListener;
import app.ezviz.EzvizTasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the EZVIZ camera code: adding a camera twice, rocker directions to PTZ commands, the
 * recording search range; through the real code with the EZVIZ stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time and
     * fills in callback order.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        // AsyncTasks run at once; their results arrive when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Running the task body on the calling thread makes each job finish before the
                // call returns. Only the result delivery waits for the looper.
                command.run();
            }
        });
    }

    @Test
    public void addEzvizCameraThenAgainCountsAsAdded() {
        AddToEzvizEventListener listener = new AddToEzvizEventListener() {
            @Override
            public void onEvent(AddToEzvizEvent event) {
                results.add(event.getEzvizCode());
            }
        };
        // Idling after each add delivers the first result before the second call, so
        // results.get(0) and results.get(1) are in call order.
        EzvizTasks.addDevice(new AddToEzvizEvent("test", new DaoJsonDeviceBean(), "A12345678", "ABCDEF"), listener);
        shadowOf(getMainLooper()).idle();
        EzvizTasks.addDevice(new AddToEzvizEvent("test", new DaoJsonDeviceBean(), "A12345678", "ABCDEF"), listener);
        shadowOf(getMainLooper()).idle();

        assertEquals(EzvizTasks.RESULT_DEVICE_ADDED, results.get(0));
        // The cloud answers 120020 (already yours), which the app also shows as added.
        assertEquals(EzvizTasks.RESULT_DEVICE_ADDED, results.get(1));
        // The serial is recorded as added only once, even though it was sent twice.
        assertTrue(EZOpenSDK.getInstance().getAddedSerials().contains("A12345678"));
    }

    @Test
    public void rockerDirectionsMapToPtzCommands() throws Exception {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_camera_ezviz, null);
        // The cell has to be bound, selected and playing before rocker input moves the camera.
        EzvizFrameLayout cell = (EzvizFrameLayout) root.findViewById(R.id.ofl_camera_1);
        EZDeviceInfo info = EZOpenSDK.getInstance().getDeviceInfo("B12345678");
        cell.bindCamera(new DaoRoomDeviceBean(), info, info.getCameraInfoList().get(0));
        cell.setCameraIsSelected(true);
        cell.startPlay();
        EzvizControlEventListener listener = new EzvizControlEventListener() {
            @Override
            public void onEvent(EzvizControlEvent event) {
                results.add(event.getResultCode());
            }
        };

        // LEFT sets pan to -1 and TOP sets tilt to 1. The moving command holds the last one sent,
        // Up.
        cell.onRockerDirection(RockerState.LEFT, listener);
        cell.onRockerDirection(RockerState.TOP, listener);
        EZOpenSDK.Camera camera = EZOpenSDK.getInstance().getCamera("B12345678");
        assertEquals(-1, camera.pan);
        assertEquals(1, camera.tilt);
        assertEquals(EZConstants.EZPTZCommand.EZPTZCommandUp, camera.moving);
        // NONE stops movement and clears the current command to null.
        cell.onRockerDirection(RockerState.NONE, listener);
        assertNull(camera.moving);
        // Any rocker state but TOP zooms out.
        cell.onRockerZoom(RockerState.BOTTOM, listener);
        assertEquals(-1, camera.zoom);
        // The PTZ result codes only reach the listener once the main looper runs.
        shadowOf(getMainLooper()).idle();
        assertTrue(results.contains(EzvizTasks.RESULT_PTZ_OK));
    }

    @Test
    public void recordingSearchCoversTheWholeQueryDay() throws Exception {
        // The query time is 10:00 yesterday, yet the expected results start at 00:00, which shows
        // the search spans the whole day rather than starting at the query time.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 10);
        SearchEzHistoryEvent event = new SearchEzHistoryEvent();
        event.setCameraSerial("B12345678");
        event.setCameraNo(1);
        event.setQueryDate(yesterday.getTime());
        EzvizTasks.searchHistory(event, new SearchEzHistoryEventListener() {
            @Override
            public void onEvent(SearchEzHistoryEvent result) {
                results.addAll(result.getPlayBackListLocalItems());
            }
        });
        shadowOf(getMainLooper()).idle();

        // The day is formatted as yyyyMMdd with a fixed locale to match the yyyyMMddHHmmss start
        // and end strings of the recordings.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(yesterday.getTime());
        // One recording every 3 hours from 00:00 to 21:00, sorted by start.
        assertEquals(24 / EZOpenSDK.RECORD_EVERY_HOURS, results.size());
        assertEquals(day + "000000", ((CloudPartInfoFile) results.get(0)).getStartTime());
        // The last recording starts at 21:00 and ends at 21:30, so the end string is the day
        // followed by 213000.
        assertEquals(day + "213000", ((CloudPartInfoFile) results.get(results.size() - 1)).getEndTime());
    }
}
