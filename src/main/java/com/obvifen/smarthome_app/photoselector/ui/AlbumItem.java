/*
 * One album row built in code: a 64dp square cover followed by the album name and its photo count,
 * with the name coloured differently when the album is selected. setAlbum rebinds a row that is
 * being reused.
 */
package com.obvifen.smarthome_app.photoselector.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import app.photo.model.PhotoFolder;

/**
 * 相册列表的一行：封面、相册名与张数，选中的相册名高亮
 */
public class AlbumItem extends LinearLayout {
    private final ImageView coverView;
    private final TextView nameView;

    public AlbumItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 64dp to pixels, and the padding is an eighth of that; at density 2.625 this
        // gives 168px and 21px.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        int padding = size / 8;
        setPadding(padding, padding, padding, padding);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setPadding(padding * 2, 0, 0, 0);
        addView(nameView);
    }

    public void setAlbum(PhotoFolder folder) {
        nameView.setText(folder.getName() + " (" + folder.getPhotos().size() + ")");
        nameView.setTextColor(folder.isSelected() ? 0xFF00C7B3 : 0xFF333333);
        String cover = folder.getCoverPath();
        if (cover != null) {
            Glide.with(getContext()).load(new File(cover)).centerCrop().into(coverView);
        } else {
            // Clearing the cover keeps a reused row from still showing the previous album's image.
            coverView.setImageDrawable(null);
        }
    }
}
