/*
 * One grid cell built in code: a centre-cropped thumbnail fills the cell, with a checkbox at the
 * top right. Checkbox taps report the bound photo and its new state through PhotoData, and picture
 * taps report the cell position through PhotoItemListener.
 */
package com.obvifen.smarthome_app.photoselector.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import app.photo.model.Photo;

/**
 * 图片网格中的一格：缩略图加右上角的选择框
 */
public class PhotoItem extends FrameLayout {

    /** 选择框勾选变化 */
    public interface PhotoData {
        void onCheckedChanged(Photo photo, boolean isChecked);
    }

    /** 点击图片 */
    public interface PhotoItemListener {
        void onItemClick(int position);
    }

    private final ImageView imageView;
    public final CheckBox selectView;
    /**
     * Replaced on each setImageDrawable, so the checkbox listener reports whichever photo is bound
     * to this reused cell at that moment.
     */
    public Photo photo;

    public PhotoItem(Context context, final PhotoData data) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selectView = new CheckBox(context);
        addView(selectView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // A click listener rather than a checked-change listener, so setChecked called from
        // setSelected does not call back into PhotoData.
        selectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    data.onCheckedChanged(photo, selectView.isChecked());
                }
            }
        });
    }

    public void setImageDrawable(Photo photo) {
        this.photo = photo;
        Glide.with(getContext()).load(new File(photo.getOriginalPath())).centerCrop().into(imageView);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        selectView.setChecked(selected);
    }

    public void setItemListener(final PhotoItemListener listener, final int position) {
        // The position is captured when this is set, so a reused cell must be given its new
        // position each time; a null listener removes click handling.
        imageView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }
}
