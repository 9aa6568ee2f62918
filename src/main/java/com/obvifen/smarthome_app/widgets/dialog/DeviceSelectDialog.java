/*
 * Lists the devices stored in the database whose ViewId equals "1052", leaving out any device
 * whose container id matches one in the caller's `selected` list. Tapping a row's add area
 * dismisses the dialog and reports that device to the listener, together with the EzvizFrameLayout
 * given at construction. The list is built once, in the constructor. showAtPosition only places,
 * sizes and shows the window.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.EzvizFrameLayout;

import java.util.Iterator;
import java.util.List;

public class DeviceSelectDialog extends Dialog {
    private OnDeviceSelectedListener listener;

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(DaoRoomDeviceBean device, EzvizFrameLayout layout);
    }

    /**
     * The adapter runs its database query synchronously on the calling thread, while this
     * constructor executes.
     */
    public DeviceSelectDialog(OnDeviceSelectedListener listener, EzvizFrameLayout layout,
                              List<DaoRoomDeviceBean> selected, Context context) {
        this(context, R.style.luency_dialog);
        this.listener = listener;
        // The adapter keeps `layout`, so every selection hands back the same layout.
        DeviceAdapter adapter = new DeviceAdapter(layout, selected);
        View view = getLayoutInflater().inflate(R.layout.popup_ezviz_camera_devices, null);
        ListView lvDevices = view.findViewById(R.id.list_camera_ezviz_popup);
        lvDevices.setAdapter(adapter);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private DeviceSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * width and height go straight into the window's layout params. resid is the window animation
     * style. Without a window, nothing is shown.
     */
    public void showAtPosition(int width, int height, int gravity, int resid) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setWindowAnimations(resid);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
            show();
        }
    }

    private class DeviceAdapter extends BaseAdapter {
        private List<DaoRoomDeviceBean> devices = null;
        private EzvizFrameLayout layout;

        DeviceAdapter(EzvizFrameLayout layout, List<DaoRoomDeviceBean> selected) {
            this.layout = layout;
            devices = DatabaseManager.getInstance().getRoomDeviceBeanDao().queryBuilder().
                    where(DaoRoomDeviceBeanDao.Properties.ViewId.eq("1052")).list();
            // A null or empty `selected` keeps every queried device. For example, rows with
            // container ids "a", "b", "c" and selected ids {"b"} leave rows "a" and "c".
            if (devices != null && selected != null && !selected.isEmpty()) {
                Iterator<DaoRoomDeviceBean> iterator = devices.iterator();
                while (iterator.hasNext()) {
                    DaoRoomDeviceBean deviceBean = iterator.next();
                    for (DaoRoomDeviceBean checkedBean : selected) {
                        if (deviceBean.getContainerIdStr().equals(checkedBean.getContainerIdStr())) {
                            // Removing through the iterator avoids ConcurrentModificationException
                            // while the list is being walked.
                            iterator.remove();
                            // Stop comparing once a row is removed, because iterator.remove may be
                            // called only once per next().
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // A null query result shows as an empty list.
            return devices == null ? 0 : devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices == null ? null : devices.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DaoRoomDeviceBean device = (DaoRoomDeviceBean) getItem(position);
            if (device != null) {
                DeviceViewHolder holder;
                // Rows are recycled: a new row view is inflated only when none is offered, and its
                // holder is kept in the view's tag.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_scaned_device, null);
                    holder = new DeviceViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (DeviceViewHolder) convertView.getTag();
                }
                holder.nameText.setText(device.getContainerName());
                // The icon resource is found by name. A device whose view id is 1052 looks up
                // "device_1052".
                String imgName = "device_" + device.getViewId();
                int iconId = CommonUtils.getResourceId(getContext(), imgName);
                holder.icon.setImageResource(iconId);
                holder.addText.setTextColor(getContext().getResources().getColor(R.color.green_blue));
                holder.addText.setText(getContext().getString(R.string.scan_device_add));
                // The click listener is set again on every bind, so a recycled row reports the
                // device it currently shows. The dialog is dismissed before the callback runs.
                holder.addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) {
                            listener.onDeviceSelected(device, layout);
                        }
                    }
                });
            }
            return convertView;
        }

        class DeviceViewHolder {
            ImageView icon;
            TextView nameText;
            TextView addText;
            ImageView arrowView;
            LinearLayout addLayout;

            DeviceViewHolder(View rootView) {
                icon = (ImageView) rootView.findViewById(R.id.device_icon);
                arrowView = (ImageView) rootView.findViewById(R.id.add_right_arrow);
                nameText = (TextView) rootView.findViewById(R.id.device_code);
                addText = (TextView) rootView.findViewById(R.id.tv_add_text);
                addLayout = (LinearLayout) rootView.findViewById(R.id.lly_add_device);
                // The arrow is hidden in every row.
                this.arrowView.setVisibility(View.GONE);
            }
        }
    }
}
