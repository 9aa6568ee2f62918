/*
 * Bottom sheet that lets the user pick a min–max window on a sensor's reading and writes it back
 * into an ItemSceneResultSensorBean. showSensor stores the bean, sets the bar's bounds from its
 * range strings, styles the header by sensor serial and, if the bean already carries a condition
 * string, restores the two thumbs from it. The confirm button turns the thumbs into a display
 * label and a condition string and hands the bean to the SensorSelectListener. showSensor writes
 * to views bound in onCreateView, so it needs that view to exist first.
 */
package com.obvifen.smarthome_app.widgets.dialog.listener;

import android.content.Context;
import android.graphics.Color;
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
import com.obvifen.smarthome_app.widgets.DoublePickBarView;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;


public class DoubleSeekBarBottomDialog extends BottomBaseDialog<DoubleSeekBarBottomDialog>{

    @BindView(R.id.double_seekbar)
    DoublePickBarView doublePickBarView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.im_right)
    ImageView imRight;
    @BindView(R.id.range_start)
    TextView rangeStart;
    @BindView(R.id.range_end)
    TextView rangeEnd;
    @BindView(R.id.tv_sensor_name)
    TextView tvSensorName;

    /**
     * Set through setListener; while it is null, confirm only closes the dialog.
     */
    private SensorSelectListener listener;

    /**
     * Set by showSensor and changed in place on confirm, so the listener receives the same object
     * the caller passed in.
     */
    private ItemSceneResultSensorBean sensorBean;

    private String label = "";

    public DoubleSeekBarBottomDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public DoubleSeekBarBottomDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        dismissAnim(null);
        View  view = View.inflate(mContext, R.layout.dialog_double_seekbar_bottom, null);
        // Binds the annotated fields to this layout; setUiBeforShow and showSensor both use those
        // fields.
        ButterKnife.bind(this,view);
        return  view;
    }

    public DoublePickBarView getDoublePickBarView() {
        return doublePickBarView;
    }

    @Override
    public void setUiBeforShow() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a listener and a bean are needed; without either, the button just closes
                // the dialog and the bean keeps its old values.
                if (null!=listener && null!=sensorBean){
                    // For bar picks 18 and 26 the label becomes "<name>: 18~26".
                    sensorBean.setSelected(sensorBean.getSensorName()+": "+ doublePickBarView.getSelectMin()+"~"+doublePickBarView.getSelectMax());
                    // Produces e.g. "data.value >= 18&& data.value <= 26" with no space before
                    // "&&"; showSensor splits on exactly these markers, so both formats must
                    // change together.
                    sensorBean.setJavascript("data.value >= " + doublePickBarView.getSelectMin() + "&& data.value <= " + doublePickBarView.getSelectMax());
                    listener.onConfirm(sensorBean);
                }

                dismiss();
            }
        });
    }


    public void setListener(SensorSelectListener listener){
        this.listener = listener;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void showSensor(ItemSceneResultSensorBean sensorBean){
        this.sensorBean = sensorBean;
        // Range bounds must be decimal integer strings, or this throws NumberFormatException
        // before the bar is set up.
        int min = Integer.parseInt(this.sensorBean.getRangeStart());
        int max = Integer.parseInt(this.sensorBean.getRangeEnd());
        getDoublePickBarView().setMin(min);
        getDoublePickBarView().setMax(max);
        applySensorStyle(sensorBean.getSensorSn());

        String javascript = this.sensorBean.getJavascript();

        // A null or empty condition leaves the thumbs wherever setMin and setMax put them.
        if (!TextUtils.isEmpty(javascript)){
            // Traced on "data.value >= 18&& data.value <= 26": splitting on "&&" gives two halves,
            // the first split on ">=" yields " 18" and the second split on "<=" yields " 26",
            // which trim to 18 and 26. A string missing either marker throws
            // ArrayIndexOutOfBoundsException.
            String[] arr = javascript.split("&&");
            String firstValue = arr[0].split(">=")[1].trim();
            String secondValue = arr[1].split("<=")[1].trim();

            getDoublePickBarView().setRange(Integer.parseInt(firstValue),Integer.parseInt(secondValue));

        }
    }

    /**
     * Picks the header name and left icon by sensor serial, and builds the end labels from the
     * bean's range strings, adding a unit only for the temperature and humidity groups.
     */
    private void applySensorStyle(String sensorSn){
        String startText = sensorBean.getRangeStart();
        String endText = sensorBean.getRangeEnd();

        // A serial matching no case keeps the layout's name and icon; a null serial throws
        // NullPointerException, as any string switch does.
        switch (sensorSn){
            case "01040200C1":
            case "0104020000":
            case "0204020000":
            case "0102010000":
            case "0804020000":
            case "01FCFF0002":
            case "01FCFF0003":
            case "0102010012":
                tvSensorName.setText(getContext().getString(R.string.scene_device_temp));
                imLeft.setImageResource(R.drawable.icon_temperature);
                // A range of "0" to "40" is shown as "0°C" and "40°C".
                startText = startText +"°C";
                endText = endText+"°C";
                break;
            case "01040500C1":
            case "0104050000":
            case "0804050000":
                tvSensorName.setText(getContext().getString(R.string.scene_device_humi));
                imLeft.setImageResource(R.drawable.icon_humidity);
                startText = startText +"%";
                endText = endText+"%";
                break;
            case "0104C00000":
                tvSensorName.setText(getContext().getString(R.string.scene_device_pm25));
                imLeft.setImageResource(R.drawable.icon_25);
                break;
            case "0104C10000":
                SpannableString spannableString = new SpannableString(mContext.getString(R.string.bottom_degree_dialog_co2));
                SubscriptSpan subscriptSpan = new SubscriptSpan();
                // CO2 中的 "2" 显示为下标
                spannableString.setSpan(subscriptSpan,1,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSensorName.setText(spannableString);
                imLeft.setImageResource(R.drawable.icon_dialog_co2);

                break;
            case "0104C00C00":
            case "0104C00C10":
                tvSensorName.setText("AQI");
                imLeft.setImageResource(R.drawable.icon_aqi);
                break;
            case "0104C00100":
                tvSensorName.setText(getContext().getString(R.string.formaldehyde));
                imLeft.setImageResource(R.drawable.icon_formaldehyde);
                break;
            case "0104C00110":
                tvSensorName.setText(getContext().getString(R.string.tvoc));
                imLeft.setImageResource(R.drawable.icon_tvoc);
                break;


        }
        getDoublePickBarView().setRangeColors(Color.parseColor("#00c7b3"),
                Color.parseColor("#CCCCCC"));
        rangeStart.setText(startText);
        rangeEnd.setText(endText);

    }
}
