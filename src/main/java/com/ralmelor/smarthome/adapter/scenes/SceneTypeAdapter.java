/*
 * Shows the scene types to add in a RecyclerView: a fixed custom entry at position 0, followed by
 * one row per SceneTemplateBean, so adapter position p maps to template p - 1. Each row gets an
 * icon looked up by a name built from the template id, a tag on the first two rows, and a name
 * plus a smaller gray description in one text view. The adapter itself handles every row click and
 * passes the adapter position, custom slot included, to the listener set through setListener.
 */
package com.ralmelor.smarthome.adapter.scenes;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.sync.SceneUtils;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.PayCardClickListener;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.ralmelor.smarthome.beans.scenes.SceneTemplateBean;

import java.util.List;

public class SceneTypeAdapter extends RecyclerView.Adapter<SceneTypeAdapter.TypeViewHolder> implements View.OnClickListener {

    private final Context context;

    private final LayoutInflater inflater;
    private PayCardClickListener listener;
    private final List<SceneTemplateBean> sceneTemplates;

    public SceneTypeAdapter(List<SceneTemplateBean> sceneTemplates, Context context) {
        this.sceneTemplates = sceneTemplates;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_scene_type_layout, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        // 只有前两个显示标签
        holder.actvItemTypeTag.setVisibility(position < 2 ? View.VISIBLE : View.GONE);
        // Position 0 gets the custom label and position 1 the recommended label; later rows have
        // the tag hidden.
        if (position < 2) {
            holder.actvItemTypeTag.setText(position == 0 ? R.string.add_scene_cust : R.string.add_scene_recom);
        }
        String name, desc;
        long templateId;
        if (position == 0) {
            // The custom entry has no template, so it uses id 0 and text from string resources.
            templateId = 0;
            name = context.getString(R.string.add_scene_cust);
            desc = context.getString(R.string.add_scene_cust_desc);
        } else {
            SceneTemplateBean bean = sceneTemplates.get(position - 1);
            templateId = bean.getLongTemplateId();
            name = bean.getSceneName();
            desc = bean.getSceneDescription();
        }
        // The looked-up name is "scene_avatar_" plus the id, for example scene_avatar_0 for the
        // custom entry.
        int icon = CommonUtils.getResourceId(context, "scene_avatar_" + templateId);

        holder.acivItemTypeIcon.setImageResource(icon);
        SpannableString text = new SpannableString(name + "\n" + desc);
        int gray = ContextCompat.getColor(context, R.color.value_828F8F);
        // The spans start at the newline after the name. Name "Home" and desc "Lights" give an
        // 11-character text with spans over 4..11, so only the newline and the description turn
        // gray and 10 dp. The name must not be null, as its length is read.
        int pos = name.length();
        int len = text.length();
        text.setSpan(new ForegroundColorSpan(gray), pos, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(10, true), pos, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.actvItemTypeName.setText(text);
        holder.llItemType.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // One more than the template count for the custom entry, so an empty list still shows that
        // one row.
        return sceneTemplates.size() + 1;
    }

    public void setListener(PayCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = SceneUtils.findAdapterPosition(v, this);
        // NO_POSITION is skipped, and clicks made before setListener are dropped.
        if (position != RecyclerView.NO_POSITION && listener != null) {
            listener.onCardClick(position);
        }
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.actv_item_type_tag) AppCompatTextView actvItemTypeTag;

        @BindView(R.id.aciv_item_type_icon) AppCompatImageView acivItemTypeIcon;
        @BindView(R.id.actv_item_type_name) AppCompatTextView actvItemTypeName;

        @BindView(R.id.ll_item_type) LinearLayout llItemType;

        TypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
