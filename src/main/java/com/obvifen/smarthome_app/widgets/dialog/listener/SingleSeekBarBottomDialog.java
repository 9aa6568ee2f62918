/*
 * Bottom sheet for choosing one value on a seek bar and encoding it as the device command string
 * stored in the bean's cmd args. showSensor stores the bean, sets the bar's range, styles the
 * header by serial, and posts a task that decodes any existing command back into a bar position,
 * falling back to the range start. On confirm the bar value becomes a command string whose format
 * depends on the sensor serial, the bean's protocol and, for one colour-temperature case, the
 * model set by setDeviceModel. The bean is updated in place and passed to the
 * SensorSelectListener. The encode switch in setUiBeforShow and the decode switch in showSensor
 * mirror each other, so a change to one format needs the matching change in the other.
 */
package com.obvifen.smarthome_app.widgets.dialog.listener;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.widgets.NewPickSeekBar;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;


public class SingleSeekBarBottomDialog extends BottomBaseDialog<SingleSeekBarBottomDialog> {

    @BindView(R.id.single_seekbar)
    NewPickSeekBarView singleSeekBar;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.im_right)
    ImageView imRight;
    @BindView(R.id.tv_sensor_name)
    TextView tvSensorName;
    @BindView(R.id.range_start)
    TextView rangeStart;
    @BindView(R.id.range_end)
    TextView rangeEnd;

    private SensorSelectListener listener;

    private ItemSceneResultSensorBean sensorBean;

    /**
     * Only read in the colour-temperature ZIGBEE branches, where 1061 picks a different scale;
     * defaults to 0, so it must be set before showSensor's posted task runs and before confirm.
     */
    private long deviceModel;


    public SingleSeekBarBottomDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public SingleSeekBarBottomDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        dismissAnim(null);
        View view =View.inflate(mContext,R.layout.dialog_single_seekbar_bottom,null);
        ButterKnife.bind(this,view);

        return view;
    }

    public NewPickSeekBarView getSingleSeekBar() {
        return singleSeekBar;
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
                // The dialog is dismissed first, but the bean update and the callback still run in
                // this same click.
                dismiss();
                if (listener != null && sensorBean != null) {
                    // The bar's min and max overwrite the bean's range strings.
                    sensorBean.setRangeStart(String.valueOf(singleSeekBar.getBarViewMin()));
                    sensorBean.setRangeEnd(String.valueOf(singleSeekBar.getBarViewMax()));
                    sensorBean.setSelected(sensorBean.getSensorName() + ": " + singleSeekBar.getBarViewValue());

                    String cmd = "";
                    // Bar value as a fraction of 100, so 50 gives 0.5; only the brightness
                    // ZIGBEE/WIFI and colour-temperature ZIGBEE paths use it.
                    float fraction = singleSeekBar.getBarViewValue() / 100f;

                    /*
                     APP发给设备值不同协议要进行转化
                    */

                    String sn = sensorBean.getSensorSn();
                    switch (sn) {
                        case "0100080000": //亮度
                        case "0100080011":
                        case "1400080000":
                            // For these serials and the colour-temperature serial, a protocol
                            // other than the ones tested, or null, leaves cmd as an empty string.
                            if (sensorBean.getProtocol() != null && (sensorBean.getProtocol().equals("ZIGBEE") || sensorBean.getProtocol().equals("WIFI"))) {
                                // Scales 0–100 onto 0–0xfe: 50 gives round(0.5 × 254) = 127,
                                // written as "7f".
                                double dProcessNumber = Math.round(fraction * 0xfe);
                                cmd = String.format("%02x", (int) dProcessNumber);
                            }else if ( sensorBean.getProtocol() != null && sensorBean.getProtocol().equals("24G_CR")){
                                // Value 50 is 0x32, giving "0100000032000000"; the decoder reads
                                // the two hex digits at index 8 back as 50.
                                cmd = "01000000"+String.format("%02x", singleSeekBar.getBarViewValue())+"000000";
                            }
                            break;
                        case "0103000007": //色温
                            if (sensorBean.getProtocol() != null && sensorBean.getProtocol().equals("ZIGBEE")) {
                                int nProcessNumber = 0;
                                if (deviceModel == 1061) { //型号1061的色温换算方式不同
                                    // Value 50 gives round(371 − 108.5) = 263, sent as "0107";
                                    // larger bar values give smaller numbers.
                                    nProcessNumber = Math.round( 371 - 217 * fraction);
                                } else {
                                    // Value 50 gives 4500, sent as "1194".
                                    nProcessNumber = Math.round(3000 + 3000 * fraction);
                                }
                                cmd = String.format("%04x", nProcessNumber);
                            }else if ( sensorBean.getProtocol() != null && sensorBean.getProtocol().equals("24G_CR")){
                                cmd = "01000000"+String.format("%02x", singleSeekBar.getBarViewValue())+"000000";
                            }
                            break;
                        case "01FCFF0002":
                        case "0804020000":
                        case "0204020000":
                        case "0102010000":
                        case "0104020000":
                            // Plain hex of the bar value, so 25 becomes "19"; with 24G_CR it is
                            // padded to "0100000019000000".
                            cmd = String.format("%02x", singleSeekBar.getBarViewValue());
                            if ("24G_CR".equals(sensorBean.getProtocol())){
                                cmd = "01000000" + cmd + "000000";
                            }
                            break;
                        case "0102010012":
                            // Multiplies by 100 before hex, so 25 becomes 2500 = "09c4"; four
                            // digits hold values up to 655.
                            cmd = String.format("%04x", singleSeekBar.getBarViewValue()*100);
                            break;
                        case "01010000C2":
                        case "01010000C3":
                        case "02010000C3":
                            cmd = String.format("%02x", singleSeekBar.getBarViewValue());
                            if ("24G_CR".equals(sensorBean.getProtocol())){
                                // This group prefixes "10000000" instead of "01000000", but the
                                // decoder still reads the value from index 8.
                                cmd = "10000000" + cmd + "000000";
                            }
                            break;
                        default:
                            // Decimal text unless the serial contains one of the two tested
                            // substrings, which switch to four- or two-digit hex; the "0013004A"
                            // check runs first.
                            cmd = String.valueOf(singleSeekBar.getBarViewValue());
                            if (sn.contains("0013004A")){
                                cmd = String.format("%04x", singleSeekBar.getBarViewValue());
                            }else if (sn.contains("00080013")){
                                cmd = String.format("%02x", singleSeekBar.getBarViewValue());
                            }
                            break;

                    }
                    // A new cmd bean replaces whatever args the sensor bean held.
                    ItemSceneResultSensorCmdBean cmdBean = new ItemSceneResultSensorCmdBean();
                    cmdBean.setValue(cmd);
                    sensorBean.setCmdArgs(cmdBean);

                    listener.onConfirm(sensorBean);
                }

            }
        });
    }

    public void setListener(SensorSelectListener listener) {
        this.listener = listener;
    }

    public void setDeviceModel(long deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void showSensor(ItemSceneResultSensorBean sensorBean) {
        this.sensorBean = sensorBean;
        // Range strings must parse as decimal ints, or this throws before the bar is set up.
        int min = Integer.parseInt(this.sensorBean.getRangeStart());
        int max = Integer.parseInt(this.sensorBean.getRangeEnd());
        getSingleSeekBar().setRange(max, min);
        getSingleSeekBar().setEnableTouch(true);
        // View.post queues the decoding on the UI thread, so it runs after this method returns,
        // once applySensorStyle has already styled the bar.
        getSingleSeekBar().post(new Runnable() {
            @Override
            public void run() {
                ItemSceneResultSensorCmdBean argsBean = SingleSeekBarBottomDialog.this.sensorBean.getCmdArgs();
                // Without a stored command, the bar starts at the range's lower bound.
                if (argsBean != null && !TextUtils.isEmpty(argsBean.getValue())) {
                    String argsStr = argsBean.getValue();
                    Logger.debug("argsBean.getValue() = " + argsBean.getValue());
                    int showValue = 0;
                    String sn = sensorBean.getSensorSn();
                    switch (sn) {
                        case "0100080000": //亮度
                        case "0100080011":
                        case "1400080000":
                            if (SingleSeekBarBottomDialog.this.sensorBean.getProtocol() != null && (SingleSeekBarBottomDialog.this.sensorBean.getProtocol().equals("ZIGBEE") || SingleSeekBarBottomDialog.this.sensorBean.getProtocol().equals("WIFI"))) {
                                int ivalue = Integer.parseInt(argsStr, 16);
                                // Inverse of the 0–0xfe scaling: "7f" = 127 gives round(127 / 254
                                // × 100) = 50.
                                showValue = Math.round(ivalue * 1f / 0xfe * 100);
                            }else if ( SingleSeekBarBottomDialog.this.sensorBean.getProtocol() != null && SingleSeekBarBottomDialog.this.sensorBean.getProtocol().equals("24G_CR")){
                                // Needs at least ten characters, as the encoder's
                                // sixteen-character 24G_CR string has; shorter input throws.
                                argsStr = argsStr.substring(8,10);
                                showValue = Integer.parseInt(argsStr,16);
                            }
                            break;
                        case "0103000007": //色温
                            if (SingleSeekBarBottomDialog.this.sensorBean.getProtocol() != null && SingleSeekBarBottomDialog.this.sensorBean.getProtocol().equals("ZIGBEE")) {
                                int value = Integer.parseInt(argsStr,16);
                                float fraction = 0;
                                if (deviceModel == 1061) { //型号1061的色温换算方式不同
                                    // Inverse of the model-1061 formula: 263 gives (371 − 263) /
                                    // 217 ≈ 0.498, which rounds to 50.
                                    fraction = (371-value)/217f;
                                } else {
                                    // 4500 gives 4500 / 3000 − 1 = 0.5, shown as 50.
                                    fraction = (value/3000f)-1;
                                }
                                showValue = Math.round(fraction*100);
                            }else if ( SingleSeekBarBottomDialog.this.sensorBean.getProtocol() != null && SingleSeekBarBottomDialog.this.sensorBean.getProtocol().equals("24G_CR")){
                                argsStr = argsStr.substring(8,10);
                                showValue = Integer.parseInt(argsStr,16);
                            }
                            break;
                        case "01FCFF0002":
                        case "0804020000":
                        case "0204020000":
                        case "0102010000":
                        case "0104020000":
                            if ("24G_CR".equals(SingleSeekBarBottomDialog.this.sensorBean.getProtocol())){
                                argsStr = argsStr.substring(8,10);
                            }
                            showValue = Integer.parseInt(argsStr,16);
                            break;
                        case "0102010012":
                            // Integer division drops any remainder: "09c4" = 2500 gives 25.
                            showValue = Integer.parseInt(argsStr,16)/100;
                            break;
                        case "01010000C2":
                        case "01010000C3":
                        case "02010000C3":
                            if ("24G_CR".equals(SingleSeekBarBottomDialog.this.sensorBean.getProtocol())) {
                                argsStr = argsStr.substring(8,10);
                            }
                            showValue = Integer.parseInt(argsStr,16);
                            break;
                        default:
                            if (sn.contains("0013004A")){
                                // Reads four hex digits high byte first, so "012c" is read as
                                // 0x012c = 300. Strings shorter than four characters throw.
                                argsStr = argsStr.substring(0,4);
                                showValue = Integer.parseInt(argsStr,16);
                            } else if (sn.contains("00080013")){
                                showValue = Integer.parseInt(argsStr,16);
                            }else {
                                // Serials outside the tested cases store plain decimal text, which
                                // must parse as an int.
                                showValue = Integer.parseInt(argsStr);
                            }
                            break;

                    }

                    // A protocol matching no branch above leaves showValue at 0.
                    getSingleSeekBar().setValue(showValue).refresh();
                } else {
                    getSingleSeekBar().setValue(min).refresh();
                }

            }
        });

        applySensorStyle(sensorBean.getSensorSn());
    }


    /**
     * Sets the bar colours, header name, icons and end labels by serial; serials without a numeric
     * scale hide the end labels.
     */
    private void applySensorStyle(String sensorSn) {
        switch (sensorSn) {
            case "0104020000":
            case "0204020000":
            case "0102010000":
            case "0804020000":
            case "01FCFF0002":
            case "0102010012":
                // These serials show the bean's range with a °C suffix, so 16 and 30 appear as
                // "16°C" and "30°C".
                getSingleSeekBar().getNewPickSeekBar().setColors(ScreenUtils.dpToPx(4f),Color.parseColor("#CCCCCC"),Color.parseColor("#00c7b3"));
                tvSensorName.setText(getContext().getString(R.string.scene_device_temp));
                imLeft.setImageResource(R.drawable.icon_temperature);
                rangeStart.setText(sensorBean.getRangeStart() + "°C");
                rangeEnd.setText(sensorBean.getRangeEnd() + "°C");

                break;
            case "01010000C2":
            case "01010000C3":
            case "02010000C3":
                getSingleSeekBar().getNewPickSeekBar().setColors(ScreenUtils.dpToPx(4f),Color.parseColor("#CCCCCC"),Color.parseColor("#00c7b3"));
                // This group keeps the layout's header name and icon and shows the raw range
                // strings.
                rangeStart.setText(sensorBean.getRangeStart());
                rangeEnd.setText(sensorBean.getRangeEnd());
                break;
            case "0100080000":
            case "0100080011":
            case "1400080000":
                 getSingleSeekBar().getNewPickSeekBar().setColors(ScreenUtils.dpToPx(4f),Color.parseColor("#CCCCCC"),Color.parseColor("#00c7b3"));
                tvSensorName.setText(getContext().getString(R.string.scene_device_bright));
                imLeft.setImageResource(R.drawable.icon_bright_small);
                imRight.setImageResource(R.drawable.icon_bright_large);
                rangeStart.setVisibility(View.GONE);
                rangeEnd.setVisibility(View.GONE);
                break;
            case "0103000007":
                // Colour temperature uses a gradient bar and its own popup drawable instead of the
                // flat two-colour track.
                getSingleSeekBar().getNewPickSeekBar().setColors(ScreenUtils.dpToPx(4f), Color.parseColor("#FFFFFF"),Color.parseColor("#f1d752"))
                        .setBarStyle(NewPickSeekBar.BarStyle.gradient);
                getSingleSeekBar().setTextDrawable(R.drawable.pop_yellow);
                tvSensorName.setText(getContext().getString(R.string.scene_device_ct));
                imLeft.setImageResource(R.drawable.icon_color_temp_yellow);
                imRight.setImageResource(R.drawable.icon_color_temp_white);
                rangeStart.setVisibility(View.GONE);
                rangeEnd.setVisibility(View.GONE);
                break;
            // Unmatched serials keep the layout's bar colours; only those containing "00080013"
            // get a name and icons, and all of them hide the end labels.
            default:

                if (sensorSn.contains("00080013")){ //音量
                    tvSensorName.setText(getContext().getString(R.string.scene_device_volume));
                    imLeft.setImageResource(R.drawable.icon_volume_small);
                    imRight.setImageResource(R.drawable.icon_volume_large);
                }

                rangeStart.setVisibility(View.GONE);
                rangeEnd.setVisibility(View.GONE);
                break;

        }

    }
}
