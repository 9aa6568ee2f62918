/*
 * Feeds a three-column photo grid: setGridWidth sizes square cells from the grid width, and
 * getView shows either a camera cell at position 0 or a PhotoItem. Selection state comes from the
 * static selectedPaths list, shared by every PhotoAdapter instance. Photo clicks go to the item
 * listener with their position; the camera cell uses its own click listener.
 */
package com.obvifen.smarthome_app.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.photo.model.Photo;
import com.obvifen.smarthome_app.utils.StringUtils;

import com.obvifen.smarthome_app.R;

import java.util.ArrayList;

public class PhotoAdapter extends ListAdapterBase<Photo> {
    private PhotoItem.PhotoData itemData;
    private PhotoItem.PhotoItemListener itemListener;

    private AbsListView.LayoutParams itemLayoutParams;// item的宽和高一致
    private int columnCount = 3;// 每行的列数
    private int columnWidth;

    private boolean hideSelector;

    private boolean showCamera;
    private View.OnClickListener cameraClickListener;

    public static ArrayList<String> selectedPaths = new ArrayList<>();  // 图片集合（路径）


    private PhotoAdapter(Context context, ArrayList<Photo> items) {
        super(context, items);
    }

    public PhotoAdapter(Context context, ArrayList<Photo> photos, int gridViewWidth, PhotoItem.PhotoData data, PhotoItem.PhotoItemListener listener, View.OnClickListener cameaClickListener, boolean hideSelector,
                        boolean showCamera) {
        // Delegating first sets context, which setGridWidth needs to read the spacing dimension.
        this(context, photos);
        setGridWidth(gridViewWidth);
        this.itemData = data;
        this.itemListener = listener;
        this.cameraClickListener = cameaClickListener;
        this.hideSelector = hideSelector;
        this.showCamera = showCamera;
    }

    /*设置gridview的宽度*/
    public void setGridWidth(int gridViewWidth) {
        // Subtracts the gaps between columns and splits the rest evenly; e.g. width 1080 with 10px
        // spacing gives (1080 - 20) / 3 = 353, with integer division dropping the remainder.
        columnWidth = (gridViewWidth - context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing) * (columnCount - 1)) / columnCount;
        itemLayoutParams = new AbsListView.LayoutParams(columnWidth, columnWidth);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*判断是否调用相机*/
        if (position == 0 && showCamera && StringUtils.isNullOrEmpty(items.get(position).getOriginalPath())) {
            // 如果显示照相机，第一页第一个则为照相功能item
            if (convertView == null || !(convertView instanceof TextView)) {
                // The camera cell appears only when showCamera is on and the first photo has no
                // original path, so the list is expected to hold a placeholder entry there.
                TextView textCamera = (TextView) LayoutInflater.from(context).inflate(R.layout.view_camera, null);
                textCamera.setHeight(columnWidth);
                textCamera.setWidth(columnWidth);
                convertView = textCamera;
            }
            convertView.setOnClickListener(cameraClickListener);
        } else {
            PhotoItem photoItem;
            // A recycled camera TextView is not a PhotoItem, so it gets replaced rather than cast.
            if (convertView == null || !(convertView instanceof PhotoItem)) {
                photoItem = new PhotoItem(context, itemData);
                photoItem.setLayoutParams(itemLayoutParams);
                convertView = photoItem;
            } else {
                photoItem = (PhotoItem) convertView;
            }

            photoItem.setImageDrawable(items.get(position));

            if (hideSelector) {
                photoItem.selectView.setVisibility(View.GONE);
            } else {
                photoItem.selectView.setVisibility(View.VISIBLE);
            }


            String originalPath = photoItem.photo.getOriginalPath();

            // Selection is matched by original path, so two photos with the same path show the
            // same state.
            if (selectedPaths.contains(originalPath)) {
                photoItem.setSelected(true);
            } else {
                photoItem.setSelected(false);
            }

            photoItem.setItemListener(itemListener, position);
        }
        return convertView;
    }
}
