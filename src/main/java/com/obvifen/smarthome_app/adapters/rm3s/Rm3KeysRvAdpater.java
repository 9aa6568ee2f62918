/*
 * Lists the customer keys of a control panel in a RecyclerView and switches every row between
 * normal and edit mode. In normal mode, tapping a key icon is reported. In edit mode, names are
 * hidden and tapping the delete label is reported instead. One shared click listener resolves the
 * tapped row's position and passes the view id, mode and position to an OnKeyActionListener.
 */
package com.obvifen.smarthome_app.adapters.rm3s;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3CustomerKeyBean;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;

/**
 * Rm3控制面板的按键展示适配器
 */

public class Rm3KeysRvAdpater extends RecyclerView.Adapter<Rm3KeysRvAdpater.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<DaoRm3CustomerKeyBean> keys;
    /**
     * This flag is read on every bind, so changing it needs a rebind of all rows, which
     * setEditMode does.
     */
    private boolean editMode=false;

    public Rm3KeysRvAdpater(Context context,List<DaoRm3CustomerKeyBean> keys) {
        this.context=context;
        this.keys=keys;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rebinds every row, because visibility and click handlers all depend on the mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_rm3_customer_key,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DaoRm3CustomerKeyBean keyBean = keys.get(position);
        //加载图片
        int resourceId = CommonUtils.getResourceId(context, keyBean.getAvatar());
        holder.keyIcon.setImageResource(resourceId);
        String name = keyBean.getName();
        //按键将要被删除的按钮
        holder.deleteButton.setVisibility(editMode?View.VISIBLE:View.INVISIBLE);
        //按键显示名称
        holder.keyName.setText(name);
        // An empty or null name is always hidden. Otherwise the name shows only outside edit mode.
        if(TextUtils.isEmpty(name)){
            holder.keyName.setVisibility(View.GONE);
        }else {
            holder.keyName.setVisibility(editMode? View.GONE :View.VISIBLE);
        }
        // Only one of the two views is clickable per mode. Because both use the same listener, the
        // reported view id tells the owner whether it was a key press or a delete.
        holder.keyIcon.setOnClickListener(editMode?null:itemClickListener);
        holder.deleteButton.setOnClickListener(editMode?itemClickListener:null);
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }


    /**
     * The listener is shared by all rows, so it finds the row from the clicked view instead of
     * capturing a position at bind time.
     */
    private View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecyclerView rv = com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils.getParentRecyclerView(view);
            // A view that is not inside a RecyclerView is ignored.
            if(rv==null)
                return;
            RecyclerView.ViewHolder holder = rv.findContainingViewHolder(view);
            if(holder!=null){
                int position = holder.getAdapterPosition();
                // NO_POSITION is skipped. The position is then mapped through any wrapping
                // adapters back to an index in keys.
                if(position!=RecyclerView.NO_POSITION){
                    RecyclerView.Adapter adapter = rv.getAdapter();
                    int adapterPosition = com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.unwrapPosition(adapter, Rm3KeysRvAdpater.this, position);
                    // Without a listener, clicks are resolved and then dropped.
                    if(keyListener!=null){
                        keyListener.onKeyAction(view.getId(),editMode,adapterPosition);
                    }
                }
            }
        }
    };

    private OnKeyActionListener keyListener;

    public void setKeyListener(OnKeyActionListener keyListener) {
        this.keyListener = keyListener;
    }

    public interface OnKeyActionListener{
        void onKeyAction(int viewId, boolean editMode,int pos);
    }

    /**
     * Views are looked up once per holder. The fields are private, so only this adapter's bind
     * code sets them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private AppCompatImageView keyIcon;
        private AppCompatTextView keyName;
        private AppCompatTextView deleteButton;

        public ViewHolder(View view) {
            super(view);
            keyIcon = (AppCompatImageView) view.findViewById(R.id.aciv_rm3_key);
            keyName = (AppCompatTextView) view.findViewById(R.id.actv_rm3_key_name);
            deleteButton = (AppCompatTextView) view.findViewById(R.id.actv_rm3_key_delete);
        }
    }
}
