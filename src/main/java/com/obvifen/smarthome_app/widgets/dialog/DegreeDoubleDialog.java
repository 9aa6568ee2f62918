/*
 * Bottom-sliding dialog where the user picks a value range for a sensor on a two-thumb seek bar.
 * The choice becomes a display label and a condition expression. Once the views are bound,
 * setSensorBean loads the section labels, restores any earlier range from the bean's stored
 * expression, and sets the icon and title. On confirm, the selected indexes are mapped through the
 * bean's value list, written back into that same bean and handed to the listener.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.SubscriptSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.DoubleDegreeSeekBar;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;

import java.util.List;

public class DegreeDoubleDialog extends BottomBaseDialog<DegreeDoubleDialog> {

    @BindView(R.id.tv_sensor_name)
    TextView tvSensorName;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.sensor_icon)
    ImageView sensorIcon;

    @BindView(R.id.double_seekbar)
    DoubleDegreeSeekBar doubleSeekbar;
    private com.obvifen.smarthome_app.widgets.dialog.listener.SensorSelectListener listener;
    private Context context;

    public DegreeDoubleDialog(Context context, View animateView) {
        super(context, animateView);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        dismissAnim(null);
        View view = View.inflate(mContext, R.layout.dialog_double_degree_seekbar, null);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setListener(com.obvifen.smarthome_app.widgets.dialog.listener.SensorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUiBeforShow() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the listener and the bean must be present; otherwise confirm just closes
                // the dialog, the same as cancel. Seek bar indexes address getValueList, while the
                // labels came from getValueDesList, so the two lists must line up index by index.
                if (listener != null && sensorBean != null) {
                    // For example, indexes 2 and 5 over the values 0,10,20,30,40,50 give 20 and
                    // 50. The label then becomes name: 20~50 and the expression becomes data.value
                    // >= 20&& data.value <= 50.
                    String minDegree = sensorBean.getValueList()
                            .get(doubleSeekbar.getMinSections());
                    String maxDegree = sensorBean.getValueList()
                            .get(doubleSeekbar.getMaxSections());

                    //设置显示内容
                    sensorBean.setSelected(sensorBean.getSensorName() + ": " + minDegree + "~" + maxDegree);

                    //设置动作内容
                    sensorBean.setJavascript("data.value >= " + minDegree + "&& data.value <= " + maxDegree);


                    listener.onConfirm(sensorBean);
                }
                dismiss();
            }
        });
    }

    private ItemSceneResultSensorBean sensorBean;
    /**
     * Calls doubleSeekbar directly, so it must run after onCreateView has bound the views; the
     * bean is also kept for the confirm handler.
     */
    public void setSensorBean(ItemSceneResultSensorBean sensorBean) {
        this.sensorBean = sensorBean;

        //处理跨度居中数据，有可能是从中间开始的
        List<String> sections = this.sensorBean.getValueDesList();
        doubleSeekbar.setSections(sections);

        // Without a stored expression, the range covers every section, from index 0 to size minus
        // 1.
        int initMin = 0, initMax = sections.size() - 1;
        String minDegree, maxDegree;
        String js = this.sensorBean.getJavascript();
        if (!TextUtils.isEmpty(js)) {
            // Parsing relies on the exact shape the confirm handler writes. Splitting on && and
            // then on >= and <= turns data.value >= 20&& data.value <= 50 into 20 and 50 after
            // trimming.
            String[] jsAnds = js.split("&&");
            minDegree = jsAnds[0].split(">=")[1].trim();
            maxDegree = jsAnds[1].split("<=")[1].trim();

            int index = 0;
            // Bounds are matched by string equality. A bound with no match keeps its default, and
            // a value that appears twice resolves to its later index.
            for (String item : this.sensorBean.getValueList()) {
                if (item.equals(minDegree))
                    initMin = index;
                if (item.equals(maxDegree))
                    initMax = index;
                index++;
            }
        }

        //设置选中范围
        doubleSeekbar.setSelectedRange(initMin, initMax);

        updateSensorIcon(sensorBean.getSensorSn());
    }

    /**
     * Only the listed serial numbers change the icon and title; any other value leaves the
     * layout's defaults in place.
     */
    private void updateSensorIcon(String sensorSn) {
        switch (sensorSn) {
            case "0104C10000":  //co2
                sensorIcon.setImageResource(R.drawable.icon_dialog_co2);
                SpannableString spannableString = new SpannableString(context.getString(R.string.bottom_degree_dialog_co2));
                // Only the character at index 1 of the title is rendered as a subscript.
                spannableString.setSpan(new SubscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSensorName.setText(spannableString);
                break;
            case "0104C00C00":
            case "0104C00C10":
                sensorIcon.setImageResource(R.drawable.icon_aqi);
                tvSensorName.setText("AQI");
                break;
        }
    }
}
