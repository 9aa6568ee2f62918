/*
 * Shows the user's rooms as list items, adding an extra add tile after them, and offers an edit
 * mode for renaming and deleting rooms. setRooms copies the list and caches its size in roomCount.
 * getCount and getItem use that count to decide whether the last position is the add tile.
 * ViewHolder.bind draws either a room or the add tile and wires the name field and the delete
 * button to OnRoomActionListener. The adapter never changes rooms itself, so a rename or removal
 * shows only after setRooms is called again.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.InputLengthFilter;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import java.util.ArrayList;
import java.util.List;

public class MyRoomListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<DaoRoomBean> rooms;
    private boolean editMode = false;
    /**
     * Size of rooms as of the last setRooms, counted without the add tile.
     */
    private int roomCount;
    private OnRoomActionListener listener;

    public MyRoomListAdapter(Context context, OnRoomActionListener listener) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        rooms = new ArrayList<>();
        roomCount = 0;
        this.listener = listener;
    }

    public void setRooms(List<DaoRoomBean> roomList) {
        rooms.clear();
        rooms.addAll(roomList);
        roomCount = rooms.size();
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The add tile is shown only outside edit mode and only below 8 rooms. For example, 3
        // rooms give 4 positions, the fourth being the add tile, while 8 rooms give 8 positions
        // and no add tile.
        return editMode ? roomCount : (roomCount >= 8 ? roomCount : roomCount + 1);
    }

    @Override
    public Object getItem(int position) {
        // The position just past the rooms maps to null, which bind reads as the add tile.
        return position == roomCount ? null : rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_house, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    /**
     * Inner class, so bind can read editMode, roomCount, context and listener from the adapter.
     */
    public class ViewHolder {
        @BindView(R.id.et_room_name)
        EditText etRoomName;
        @BindView(R.id.room_delete)
        ImageView roomDelete;
        @BindView(R.id.im_room)
        ImageView imRoom;
        @BindView(R.id.add_room)
        ImageView addRoom;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }

        void bind(int position) {
            final DaoRoomBean room = (DaoRoomBean) getItem(position);
            final boolean isAdd = room == null;
            addRoom.setVisibility(isAdd ? View.VISIBLE : View.GONE);
            // The delete button appears only on real rooms in edit mode.
            roomDelete.setVisibility(isAdd ? View.GONE : (editMode ? View.VISIBLE : View.GONE));
            if (isAdd) {
                imRoom.setImageResource(R.drawable.bg_myroom_addroom);
            } else {
                int resId = CommonUtils.getResourceId(context, "room_" + room.getViewId());
                if (resId != 0) {
                    Glide.with(context).load(resId).into(imRoom);
                } else {
                    Glide.with(context).load(room.getContainerAvatar()).into(imRoom);
                }
            }
            // Reset on every bind, since a reused view may last have drawn the add tile.
            int bgResId = isAdd ? R.drawable.bg_myroom_addroom : android.R.color.transparent;
            imRoom.setBackgroundResource(bgResId);
            InputFilter[] filters = {new InputLengthFilter(8, 12)};
            etRoomName.setFilters(filters);
            // text keeps the name shown at bind time, so the editor listener can tell whether the
            // user changed it.
            final String text = isAdd ? context.getResources().getString(R.string.my_room_add) : room.getContainerName();
            etRoomName.setText(text);
            // The name takes focus only for a real room in edit mode; the add tile's label never
            // becomes editable.
            etRoomName.setFocusable(isAdd ? false : editMode);
            etRoomName.setFocusableInTouchMode(isAdd ? false : editMode);
            // Listeners are replaced on every bind, so they capture this position's room and text
            // rather than those of whatever the reused view showed before.
            etRoomName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean result = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        etRoomName.clearFocus();
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //隐藏键盘
                        }
                        String newName = etRoomName.getText().toString();
                        // An empty or unchanged name is not reported; renaming Kitchen to Kitchen
                        // calls nothing.
                        if (!TextUtils.isEmpty(newName) && !text.equals(newName)) {
                            listener.onRoomRenamed(newName, room);
                        }
                        // Returning true only for DONE consumes that action and leaves other
                        // editor actions to default handling.
                        result = true;
                    }
                    return result;
                }
            });

            roomDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With one room or none counted, deletion is refused. A one-button dialog with
                    // the my_room_one text is shown instead, and its button only dismisses it.
                    if(roomCount <= 1){
                        ButtonPanelDialog dialog = new ButtonPanelDialog(context);
                        dialog.btnNum(1)
                                .content(context.getResources().getString(R.string.my_room_one))
                                .title(context.getResources().getString(R.string.dialog_tips))
                                .btnText(new String[]{context.getResources().getString(R.string.my_room_ok)}).show();
                        dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        }});
                    }else {
                        // The room is not removed here; what is shown changes only when setRooms
                        // is called again.
                        listener.onRoomDelete(room);
                    }

                }
            });
        }
    }

    /**
     * Receives delete requests, and new names that are non-empty and changed, from the rows.
     */
    public interface OnRoomActionListener {
        void onRoomDelete(DaoRoomBean item);

        void onRoomRenamed(String name, DaoRoomBean item);
    }
}
