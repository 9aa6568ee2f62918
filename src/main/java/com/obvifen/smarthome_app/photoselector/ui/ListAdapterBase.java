/*
 * Holds the item list for an Android list or grid adapter; subclasses build rows in getView, while
 * count, lookup and list replacement live here.
 */
package com.obvifen.smarthome_app.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterBase<T> extends BaseAdapter {

    protected Context context;
    protected ArrayList<T> items;

    public ListAdapterBase(Context context, ArrayList<T> items) {
        this.context = context;
        // A null list becomes an empty one; a non-null list is kept by reference, not copied.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Refills the existing list in place and refreshes the view; null models leave everything
     * unchanged.
     */
    public void setItems(List<T> models) {
        if (models != null) {
            items.clear();
            for (T object : models) {
                items.add(object);
            }
            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getItems() {
        return items;
    }
}
