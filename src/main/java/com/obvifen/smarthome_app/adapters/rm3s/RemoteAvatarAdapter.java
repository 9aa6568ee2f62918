/*
 * Shows exactly four remote-type tiles, each with an image and a label taken from two string
 * arrays at the same index. Every tile is sized to a square half the screen width. Each image is
 * decoded from the drawable its key resolves to, enlarged by 1.22 and kept in a position-keyed
 * cache, so later binds reuse the scaled bitmap.
 */
package com.obvifen.smarthome_app.adapters.rm3s;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.CommonUtils;

/**
 * 创建一个RM3遥控器的图标的配置适配器
 */

public class RemoteAvatarAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] avatarKeys;
    private final Context context;
    private final String[] nameLabels;
    /**
     * This caches one scaled bitmap per position. The capacity of 4 matches the fixed item count,
     * and bitmaps are kept for the adapter's lifetime.
     */
    private final SparseArray<Bitmap> bitmapCache =new SparseArray<>(4);
    private final int itemSize;

    public RemoteAvatarAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
        avatarKeys = context.getResources().getStringArray(R.array.rm3_add_avatar_array);
        nameLabels = context.getResources().getStringArray(R.array.rm3_add_name_array);
        // Half the screen width gives square tiles that fit two per row. For example, a 1080 px
        // screen gives 540 × 540.
        itemSize = ScreenUtils.getScreenWidth(context)/2;
    }

    @Override
    public int getCount() {
        // The count is fixed, so both string arrays need at least four entries, or indexing them
        // throws.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemoteViewHolder holder = null;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_add_rm3_remote_layout, parent, false);
            holder = new RemoteViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (RemoteViewHolder) convertView.getTag();
        }
        // The view is inflated against parent, so it carries layout params that can be resized
        // here on every bind.
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        convertView.setLayoutParams(layoutParams);
        Bitmap bitmap = bitmapCache.get(position);
        // A bitmap is decoded and scaled only on the first bind of a position. Recycled views
        // reuse the cached one.
        if (bitmap==null){
            // The avatar string is turned into a resource id, which decodeResource then loads.
            int resourceId = CommonUtils.getResourceId(context, avatarKeys[position]);
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            // Both sides are scaled by 1.22 and rounded, without filtering. For example, 100 × 80
            // becomes 122 × 98, since 97.6 rounds up.
            bitmap = Bitmap.createScaledBitmap(bitmap,Math.round(bitmap.getWidth()*1.22f),Math.round(bitmap.getHeight()*1.22f),false);
            bitmapCache.put(position,bitmap);
        }
        holder.avatarView.setImageBitmap(bitmap);
        holder.nameView.setText(nameLabels[position]);
        return convertView;
    }

    private class RemoteViewHolder{

        private AppCompatImageView avatarView;
        private AppCompatTextView nameView;

        RemoteViewHolder(View view){
            avatarView = (AppCompatImageView) view.findViewById(R.id.aciv_remote_avatar);
            nameView = (AppCompatTextView) view.findViewById(R.id.actv_remote_name);
        }

    }

}
