/*
 * Lets the user step through candidate infrared codes, one row per Rm3CodeGroupBean. For each
 * group position, selectedIndexes holds the index of the code currently shown, and an absent entry
 * means 0. The owner moves the selection with nextCode and resetGroup, checks the ends with
 * isAtFirstCode and isAtLastCode, and reads the shown code with getCurrentCode. Each change
 * rebinds that row. Row taps are resolved to a group position and passed to a
 * PayCardClickListener.
 */
package com.obvifen.smarthome_app.adapters.rm3s;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.PayCardClickListener;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3CodeBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3CodeGroupBean;

import java.util.List;

/**
 * 红外校正适配器
 */

public class RvMatchAdapter extends RecyclerView.Adapter<RvMatchAdapter.ViewHolder> implements View.OnClickListener {

    private final LayoutInflater inflater;
    private final List<Rm3CodeGroupBean> groups;
    /**
     * The key is the group position and the value is the index of the selected code in that
     * group's ircode list. A missing key reads as 0.
     */
    private final SparseIntArray selectedIndexes;

    public RvMatchAdapter(Context context, List<Rm3CodeGroupBean> groups) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        // The group count is only an initial capacity, and entries are added as groups move past
        // their first code.
        this.selectedIndexes=new SparseIntArray(groups.size());
    }

    /**
     * 重置成默认选择
     */
    public void resetGroup(int pos){
        // The row is rebound only when the selection actually changes, so a group already at its
        // first code is left alone.
        if(selectedIndexes.get(pos, 0)!=0){
            selectedIndexes.put(pos,0);
            notifyItemChanged(pos);
        }

    }

    public boolean isAtFirstCode(int groupIndex){
        return selectedIndexes.get(groupIndex, 0)==0;
    }

    public boolean isAtLastCode(int groupIndex){
        // get without a default still returns 0 for a missing key, so untouched groups read as
        // index 0.
        int index = selectedIndexes.get(groupIndex);
        List<Rm3CodeBean> irCode = groups.get(groupIndex).getIrcode();
        // A null code list counts as already at the end. For example, with 3 codes and index 2, 2
        // >= 2 gives true.
        return irCode==null||index>=irCode.size()-1;
    }

    public void nextCode(int pos){
        // This expects isAtLastCode(pos) to be false, because the index advances by one with no
        // upper limit here.
        selectedIndexes.put(pos,selectedIndexes.get(pos,0)+1);
        notifyItemChanged(pos);
    }

    public Rm3CodeBean getCurrentCode(int index){
        List<Rm3CodeBean> irCode = groups.get(index).getIrcode();
        // A group with no code list gives null.
        return irCode==null?null:irCode.get(selectedIndexes.get(index,0));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_rm3_match_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Rm3CodeGroupBean codeGroupBean = groups.get(position);
        List<Rm3CodeBean> irCode = codeGroupBean.getIrcode();
        // A row whose group has no code list gets no new content and no click handler in this
        // bind.
        if(irCode!=null){
            Rm3CodeBean currentCode = irCode.get(selectedIndexes.get(position,0));
            // Only the function "power" shows the switch image and hides the label. Any other
            // function shows the test image with the code's name.
            boolean isPower = "power".equals(currentCode.getFunction());//判断是否匹配的按键是电源键
            //加载匹配图片
            holder.acivItemMatch.setImageResource(isPower? R.drawable.rm3_remote_switch : R.drawable.rm3_remote_test);
            //显示测试按键
            holder.actvItemMatch.setVisibility(isPower? View.INVISIBLE : View.VISIBLE);
            holder.actvItemMatch.setText(currentCode.getName());
            // The listener is attached once per item view, and the view keeps it through
            // recycling.
            if(!holder.itemView.hasOnClickListeners()){
                holder.itemView.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    //ItemView的点击事件的处理，直接在外部定制点击事件
    @Override
    public void onClick(View view) {
        if(listener!=null){
            RecyclerView rv = com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils.getParentRecyclerView(view);
            if(rv==null)
                return;
            RecyclerView.ViewHolder holder = rv.findContainingViewHolder(view);
            if(holder!=null){
                int position = holder.getAdapterPosition();
                if(position!=RecyclerView.NO_POSITION){
                    RecyclerView.Adapter adapter = rv.getAdapter();
                    int adapterPosition = com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.unwrapPosition(adapter, RvMatchAdapter.this, position);
                    listener.onCardClick(adapterPosition);
                }
            }
        }
    }

    /**
     * When this is null, onClick does nothing.
     */
    private PayCardClickListener listener;

    public void setListener(PayCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * ButterKnife.bind fills both annotated fields from the item view during construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.aciv_item_match)
        AppCompatImageView acivItemMatch;
        @BindView(R.id.actv_item_match)
        AppCompatTextView actvItemMatch;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
