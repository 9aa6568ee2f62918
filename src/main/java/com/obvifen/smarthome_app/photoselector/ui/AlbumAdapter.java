/*
 * Fills an album list with one AlbumItem row per PhotoFolder, reusing recycled rows instead of
 * building new ones.
 */
package com.obvifen.smarthome_app.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.photo.model.PhotoFolder;

import java.util.ArrayList;

public class AlbumAdapter extends ListAdapterBase<PhotoFolder> {

    public AlbumAdapter(Context context, ArrayList<PhotoFolder> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView is assumed to be an AlbumItem, since this adapter only ever
        // creates that view type.
        AlbumItem item;
        if (convertView == null) {
            item = new AlbumItem(context);
            convertView = item;
        } else {
            item = (AlbumItem) convertView;
        }

        PhotoFolder folder = items.get(position);
        item.setAlbum(folder);

        return convertView;
    }
}
