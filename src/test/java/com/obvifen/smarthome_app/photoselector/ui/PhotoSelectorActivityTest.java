/*
 * Tests PhotoSelectorActivity against a content provider registered under MediaStore.AUTHORITY
 * that always returns the same three image paths. The activity is started in single or multi mode
 * with a pick limit. The tests check the album list, what a single tap returns, and how many
 * photos multi mode hands back under "photos" when Done is pressed.
 */
package com.obvifen.smarthome_app.photoselector.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.photo.model.Photo;
import app.ui.animation.IntentHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking the avatar or a QR image: the chosen photos come back in "photos". */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    /** The device's images, newest first. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The query ignores the uri, projection, selection and sort order and always returns
            // one DATA column with three rows, in this order: two paths in DCIM/Camera, then one
            // in Download.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg"});
            cursor.addRow(new Object[]{"/sdcard/Download/qr.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private PhotoSelectorActivity start(boolean single, int max) {
        // Registered before the activity is built, so the activity's image query during setup
        // reaches this provider.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class);
        intent.putExtra(IntentHelper.EXTRA_SINGLE, single);
        intent.putExtra(IntentHelper.EXTRA_MAX, max);
        return Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<Photo> result(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        // The list comes back as a Serializable extra, so the cast is unchecked; a missing result
        // intent would throw here.
        return (List<Photo>) data.getExtras().getSerializable("photos");
    }

    @Test
    public void albumsAreAllPhotosThenOnePerFolder() {
        PhotoSelectorActivity activity = start(true, 0);
        ListAdapter albums = activity.lvAblum.getAdapter();
        // Three albums: the all-photos entry, one for DCIM/Camera and one for Download.
        assertEquals(3, albums.getCount());
        assertEquals(3, activity.gvPhotos.getAdapter().getCount());
    }

    @Test
    public void singleModeReturnsTheTappedPhoto() {
        PhotoSelectorActivity activity = start(true, 0);
        // Position 2 is the provider's third row, the Download image, and in single mode one tap
        // finishes the screen with that photo.
        activity.onItemClick(2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/Download/qr.png", result(activity).get(0).getOriginalPath());
    }

    @Test
    public void multiModeKeepsAtMostMaxAndReturnsThemOnDone() {
        // Limit 2 with three taps: the third tap goes past the limit and must not be kept.
        PhotoSelectorActivity activity = start(false, 2);
        activity.onItemClick(0);
        activity.onItemClick(1);
        activity.onItemClick(2);
        activity.onHandleClick(activity.findViewById(com.obvifen.smarthome_app.R.id.base_top_right));
        List<Photo> photos = result(activity);
        assertEquals(2, photos.size());
        // The first returned photo is b.jpg, the first row tapped, so the returned order follows
        // the taps.
        assertEquals("/sdcard/DCIM/Camera/b.jpg", photos.get(0).getOriginalPath());
    }
}
