/*
 * Lets the user pick images from the media store, browsing either all photos or one folder at a
 * time. initData reads the mode from the intent, loads the folders and shows the first, and
 * selectFolder feeds the grid. Multi mode toggles paths in PhotoAdapter's static selectedPaths,
 * capped by max, and single mode finishes on the first tap or camera shot. Every exit that returns
 * photos goes through finishWith.
 */
package com.obvifen.smarthome_app.photoselector.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.photo.model.Photo;
import app.photo.model.PhotoFolder;
import app.ui.animation.IntentHelper;
import butterknife.BindView;

/**
 * 图片选择：按相册浏览本机图片，单选时点选即返回，多选时勾选后点完成；结果放在 "photos"（List&lt;Photo&gt;）
 */
public class PhotoSelectorActivity extends BaseActivity implements PhotoItem.PhotoData, PhotoItem.PhotoItemListener {
    /**
     * Request code that onActivityResult matches to recognise the camera's return.
     */
    private static final int REQUEST_CAMERA = 1;

    @BindView(R.id.gv_photos_ar)
    GridView gvPhotos;
    @BindView(R.id.lv_ablum_ar)
    ListView lvAblum;
    @BindView(R.id.layout_album_ar)
    FrameLayout layoutAlbum;
    @BindView(R.id.tv_album_ar)
    TextView tvAlbum;

    private boolean single;
    private int max;
    private boolean showCamera;
    private PhotoAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    /**
     * Target file of the pending camera shot; it is set before the camera starts and checked for
     * existence when the camera returns.
     */
    private File cameraFile;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_photo_selector);
        setTopCenterText(getString(R.string.photo_selector_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Defaults are single mode, no limit (onCheckedChanged treats 0 as unbounded) and no
        // camera tile.
        single = getIntent().getBooleanExtra(IntentHelper.EXTRA_SINGLE, true);
        max = getIntent().getIntExtra(IntentHelper.EXTRA_MAX, 0);
        showCamera = getIntent().getBooleanExtra(IntentHelper.EXTRA_SHOW_CAMERA, false);
        // selectedPaths is static and outlives this activity, so it is emptied here to drop picks
        // from an earlier session.
        PhotoAdapter.selectedPaths.clear();
        if (single) {
            hideTopRight();
        } else {
            updateDoneText();
        }

        List<PhotoFolder> folders = loadFolders();
        photoAdapter = new PhotoAdapter(this, new ArrayList<Photo>(), getResources().getDisplayMetrics().widthPixels,
                this, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCamera();
            }
        }, single, showCamera);
        gvPhotos.setAdapter(photoAdapter);
        albumAdapter = new AlbumAdapter(this, new ArrayList<>(folders));
        lvAblum.setAdapter(albumAdapter);
        lvAblum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFolder(albumAdapter.getItems().get(position));
                layoutAlbum.setVisibility(View.GONE);
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutAlbum.setVisibility(layoutAlbum.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        layoutAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutAlbum.setVisibility(View.GONE);
            }
        });
        // loadFolders puts the all-photos folder first in every case, so index 0 exists even when
        // the media store returns nothing.
        selectFolder(folders.get(0));
    }

    /** 全部图片在前，其后按所在目录分相册，均按时间倒序 */
    private List<PhotoFolder> loadFolders() {
        PhotoFolder all = new PhotoFolder(getString(R.string.photo_selector_all));
        Map<String, PhotoFolder> byDir = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            // Rows arrive newest first and are appended in that order, so every folder keeps it.
            // Because the LinkedHashMap keeps insertion order, directories are listed in the order
            // of their newest photo.
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                Photo photo = new Photo(path);
                all.getPhotos().add(photo);
                File dir = new File(path).getParentFile();
                String dirName = dir == null ? "/" : dir.getName();
                // Folders are keyed by absolute path so two directories with the same name stay
                // separate albums, while only the short name is shown.
                String dirKey = dir == null ? "/" : dir.getAbsolutePath();
                PhotoFolder folder = byDir.get(dirKey);
                if (folder == null) {
                    folder = new PhotoFolder(dirName);
                    byDir.put(dirKey, folder);
                }
                folder.getPhotos().add(photo);
            }
            cursor.close();
        }
        List<PhotoFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(byDir.values());
        return folders;
    }

    private void selectFolder(PhotoFolder folder) {
        for (PhotoFolder f : albumAdapter.getItems()) {
            // Exactly one folder ends up marked, compared by reference, and AlbumItem uses that
            // mark to highlight its name.
            f.setSelected(f == folder);
        }
        albumAdapter.notifyDataSetChanged();
        tvAlbum.setText(folder.getName());
        List<Photo> photos = new ArrayList<>();
        if (showCamera) {
            // 空路径的第一项显示为拍照
            photos.add(new Photo(""));
        }
        // When the camera tile is present, grid positions are one higher than the folder's own
        // photo indexes.
        photos.addAll(folder.getPhotos());
        photoAdapter.setItems(photos);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the grid list, including any camera tile, which is the same list
        // selectFolder built.
        Photo photo = photoAdapter.getItems().get(position);
        if (single) {
            List<Photo> result = new ArrayList<>();
            result.add(photo);
            finishWith(result);
        } else {
            // Toggles against the shared selection, then redraws so the checkboxes match it.
            boolean checked = !PhotoAdapter.selectedPaths.contains(photo.getOriginalPath());
            onCheckedChanged(photo, checked);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(Photo photo, boolean isChecked) {
        String path = photo.getOriginalPath();
        if (isChecked && !PhotoAdapter.selectedPaths.contains(path)) {
            // With max 9 and nine paths already picked, a tenth check is refused with a toast, and
            // the redraw unticks the checkbox the user just ticked.
            if (max > 0 && PhotoAdapter.selectedPaths.size() >= max) {
                Toast.makeText(this, getString(R.string.photo_selector_max, max), Toast.LENGTH_SHORT).show();
                photoAdapter.notifyDataSetChanged();
                return;
            }
            PhotoAdapter.selectedPaths.add(path);
        } else if (!isChecked) {
            PhotoAdapter.selectedPaths.remove(path);
        }
        updateDoneText();
    }

    private void updateDoneText() {
        int count = PhotoAdapter.selectedPaths.size();
        // For example, three picks show the done text followed by "(3)".
        setTopRightText(count == 0 ? getString(R.string.photo_selector_done) : getString(R.string.photo_selector_done) + "(" + count + ")");
    }

    /**
     * The left button leaves without setting a result. The right button returns the picked paths
     * as new Photo objects, which may be an empty list.
     */
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right:
                List<Photo> result = new ArrayList<>();
                for (String path : PhotoAdapter.selectedPaths) {
                    result.add(new Photo(path));
                }
                finishWith(result);
                break;
        }
    }

    private void startCamera() {
        // The photo is written into the app's own pictures folder. The camera gets a FileProvider
        // URI whose authority is the package name, and getUriForFile throws unless a provider with
        // that authority is declared for this app.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot or a missing file leaves the activity open with the current selection.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            List<Photo> result = new ArrayList<>();
            result.add(new Photo(cameraFile.getAbsolutePath()));
            finishWith(result);
        }
    }

    private void finishWith(List<Photo> photos) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // Every list passed in here is an ArrayList, so the cast holds; the caller reads the list
        // back under the same "photos" key.
        bundle.putSerializable("photos", (Serializable) photos);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
