/*
 * Feeds a RecyclerView with room device rows from a caller-owned list of DaoRoomDeviceBean,
 * filling each row from device state rows queried through greenDAO by container id. Binding picks
 * a formatter by the device's viewId, and each formatter returns the state text while also setting
 * the name color, the icon variant and up to three action icons. bindDeviceViewHolder marks the
 * row offline when the returned text equals offlineText. Drag moves reorder the shared list, write
 * new sort indexes to the database and notify the listener; clicks are mapped to an unwrapped
 * adapter position and passed on.
 */
package com.ralmelor.smarthome.adapter.mains;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.db.DaoDeviceStateBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.PrefsManager;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomDeviceAdapter extends RecyclerView.Adapter
	implements View.OnClickListener, DraggableItemAdapter {

	/**
	 * Callbacks registered through setActionListener; while no listener is set, both events are
	 * dropped.
	 */
	public interface OnDeviceActionListener {

		/**
		 * 当改变设备的排序时被调用
		 */
		void onOrderChanged();

		/**
		 * 当item点击时调用
		 * @param v
		 * @param posstion
		 */
		void onItemClick(View v, int posstion);
	}

	private final Context context;
	private final List<DaoRoomDeviceBean> devices;
	private final LayoutInflater inflater;

	/**
	 * Placeholders until the constructor loads the localized strings; offlineText also acts as a
	 * marker, because the formatters return it for the offline case and bindDeviceViewHolder
	 * detects that case with equals.
	 */
	private String offlineText = "--";
	private String onlineText = "--";

	private OnDeviceActionListener actionListener = null;
	/**
	 * Decides both whether the room name line is filled and which sort field onMoveItem rewrites:
	 * deviceSort when true, containerSort when false.
	 */
	private final boolean showRoomName;

	/**
	 * The list reference is stored as given, so the reordering done in onMoveItem changes the
	 * caller's list as well.
	 */
	public RoomDeviceAdapter(@NonNull Context context, @NonNull List<DaoRoomDeviceBean> devices, boolean showRoomName) {
		this.showRoomName = showRoomName;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.devices = devices;

		this.offlineText = context.getString(R.string.main_device_offline);
		this.onlineText = context.getString(R.string.main_device_online);

		// Item id 必须
		setHasStableIds(true);
	}

	/**
	 * Rebinds only the first row whose container id equals containerId, via notifyItemChanged,
	 * which runs bindDeviceViewHolder again for that row; nothing scrolls here, and an empty or
	 * null id or no match changes nothing.
	 */
	public void scrollToContainer(String containerId) {
		if (!TextUtils.isEmpty(containerId)) {
			for (int i = 0, len = this.devices.size(); i < len; ++i) {
				if (TextUtils.equals(this.devices.get(i).getContainerIdStr(), containerId)) {
					notifyItemChanged(i);
					break;
				}
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// The stable id is the container id parsed as a long, so "1024" gives 1024; a non-numeric
		// id throws NumberFormatException, and stable ids require that no two rows share an id.
		return Long.parseLong(this.devices.get(position).getContainerIdStr());
	}

	@Override
	public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View rootView = this.inflater.inflate(R.layout.v3_item_room_device, parent, false);
		return new DeviceViewHolder(rootView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder builds a DeviceViewHolder for every viewType.
		bindDeviceViewHolder((DeviceViewHolder) holder, position);
	}

	/**
	 * Holders are recycled, so every piece of row state is set again here before resolveStateText
	 * applies the device-specific parts.
	 */
	public void bindDeviceViewHolder(DeviceViewHolder holder, int position) {
		final DaoRoomDeviceBean bean = this.devices.get(position);
		holder.itemActvV3Name.setText(bean.getContainerName());
		// With showRoomName the room is loaded by id through getRoomName, which needs roomId to be
		// numeric.
		holder.itemActvV3Address.setText(showRoomName ? getRoomName(bean.getRoomId()) : "");
		// All four clickable views share this adapter as their listener; onClick passes the
		// clicked view on, so the listener tells the row and the icons apart by view.
		holder.rlV3RoomDevice.setOnClickListener(this);
		holder.itemAcivV3Left.setOnClickListener(this);
		holder.itemAcivV3Mid.setOnClickListener(this);
		holder.itemAcivV3Right.setOnClickListener(this);

		// Hiding all three action icons first keeps a recycled holder from showing icons of
		// another device; the formatters reveal only the icons they fill.
		holder.itemAcivV3Left.setVisibility(View.INVISIBLE);
		holder.itemAcivV3Mid.setVisibility(View.INVISIBLE);
		holder.itemAcivV3Right.setVisibility(View.INVISIBLE);

		final String iconName = bean.getContainerAvatar();

		// Besides returning the text, resolveStateText may set the name color, load the icon and
		// show or tag action icons as side effects.
		final String details = resolveStateText(holder, iconName, bean.getContainerIdStr(), bean.getViewId());

		holder.itemActvV3State.setText(details);
		// Any formatter result equal to offlineText marks the row offline: the right icon becomes
		// the offline badge with its click listener removed, the name takes the inactive color and
		// the normal icon variant is loaded.
		boolean offline = this.offlineText.equals(details);
		if (offline) {
			holder.itemAcivV3Right.setImageResource(R.drawable.icon_device_offline);
			holder.itemAcivV3Right.setVisibility(View.VISIBLE);
			holder.itemAcivV3Right.setOnClickListener(null);
			holder.itemActvV3Name.setTextColor(getTextColor(false));
			loadIcon(holder, iconName, true);
		}
		// Runs for online rows too, so a recycled row does not keep the selected state of an
		// earlier offline device.
		holder.rlV3RoomDevice.setSelected(offline);
	}

	/**
	 * Chooses a formatter by viewId; a switch on a null String throws NullPointerException, so
	 * viewId must be set, and ids not listed fall through to resolveDeviceState.
	 */
	private String resolveStateText(DeviceViewHolder holder, String iconName, String containerIdStr, String viewId) {
		String details;
		switch (viewId) {
		case "1028" :
		case "1029" :
		case "1030" :
		case "1031" :
		case "1032" :
		case "1033" :
		case "1035" :
			// For this group the alarm formatter also performs the online check; the active color
			// and highlighted icon are applied only when it did not report offline, and
			// bindDeviceViewHolder handles the offline look.
			details = formatAlarmState(holder, containerIdStr);
			if (!TextUtils.equals(details, offlineText)) {
				holder.itemActvV3Name.setTextColor(getTextColor(true));
				loadIcon(holder, iconName, false);
			}
			break;
		case "1036" :
		case "1037" :
		case "1044" :
		case "1050" :
		case "1012" :
			// These ids get a fixed "--" text and are always shown active, without any database
			// query.
			details = "--";
			holder.itemActvV3Name.setTextColor(getTextColor(true));
			loadIcon(holder, iconName, false);
			break;
		case "1051" :
			// Text comes from the first 01010050 row's typeUnit, or the online check text when
			// that row is missing or its unit is empty.
			details = formatTypeUnitState(holder, containerIdStr);
			if (!TextUtils.equals(details, offlineText)) {
				holder.itemActvV3Name.setTextColor(getTextColor(true));
				loadIcon(holder, iconName, false);
			}
			break;
		case "1052" :
			// The key is a prefix joined with the container id, e.g. container "12" reads
			// preference "ezviz_statu_12"; getLocalizedName yields "--" when nothing is stored.
			details = getLocalizedName("ezviz_statu_" + containerIdStr);
			if (!TextUtils.equals(details, offlineText)) {
				holder.itemActvV3Name.setTextColor(getTextColor(true));
				loadIcon(holder, iconName, false);
			}
			break;
		case "1064" :
			details = getLocalizedName("rm3_statu_" + containerIdStr);
			if (!TextUtils.equals(details, offlineText)) {
				holder.itemActvV3Name.setTextColor(getTextColor(true));
				loadIcon(holder, iconName, false);
			}
			break;
		default :
			// Every other viewId, including the switch, level and sensor types, goes through the
			// protocol and online checks in resolveDeviceState.
			details = resolveDeviceState(holder, iconName, containerIdStr, viewId);
			break;
		}
		return details;
	}

	/**
	 * 解析状态
	 *
	 * @param holder
	 * @param iconName
	 * @param containerIdStr
	 * @param viewId
	 * @return
	 */
	private String resolveDeviceState(DeviceViewHolder holder, String iconName, String containerIdStr, String viewId) {
		// Stays "--" when the protocol rows below exist, because that path skips the online check
		// entirely.
		String details = "--";
		// When any state row of this container has protocol 24G_CR, the device is shown active
		// with "--"; only otherwise is the online state checked and a viewId-specific formatter
		// used.
		List<DaoDeviceStateBean> beans = queryStates(containerIdStr, DaoDeviceStateBeanDao.Properties.Protocol.eq("24G_CR"));
		if (beans.isEmpty()) {
			details = getOnlineText(containerIdStr);
			// An offline device returns offlineText right away, without running a type formatter
			// or touching color and icon.
			if (!offlineText.equals(details)) {
				switch (viewId) {
				case "1001" :
				case "1004" :
				case "1011" :
				case "1045" :
				case "1002" :
				case "1009" :
				case "1042" :
				case "1060" :
				case "1061" :
				case "1062" :
				case "1063" :
				case "1003" :
				case "1010" :
				case "1026" :
				case "1027" :
				case "1054" :
				case "1055" :
				case "1005" :
				case "1008" :
				case "1007" :
				case "1043" :
				case "1038" :
				case "1039" :
					// Switch-type ids; formatSwitchState sets color, icon and switch icons itself
					// in every branch, so nothing more is done here.
					details = formatSwitchState(viewId, holder, iconName, containerIdStr);
					break;
				case "1046" :
				case "1080" :
					// Level text from the 010000C2 rows, each converted by formatCurtainLevel.
					details = formatLevelState(holder, containerIdStr);
					if (!TextUtils.equals(details, offlineText)) {
						holder.itemActvV3Name.setTextColor(getTextColor(true));
						loadIcon(holder, iconName, false);

						// The three buttons appear only when a row matching 010000D0 exists, and
						// all three are tagged with the first such row.
						beans = queryStates(containerIdStr, sensorSnLike("010000D0"));
						if (!beans.isEmpty()) {
							DaoDeviceStateBean bean = beans.get(0);
							holder.itemAcivV3Left.setVisibility(View.VISIBLE);
							holder.itemAcivV3Left.setTag(bean);
							holder.itemAcivV3Left.setImageResource(R.drawable.pressed_icon_v3_room_curtain_open);

							holder.itemAcivV3Mid.setVisibility(View.VISIBLE);
							holder.itemAcivV3Mid.setTag(bean);
							holder.itemAcivV3Mid.setImageResource(R.drawable.pressed_icon_v3_room_curtain_pause);

							holder.itemAcivV3Right.setVisibility(View.VISIBLE);
							holder.itemAcivV3Right.setTag(bean);
							holder.itemAcivV3Right.setImageResource(R.drawable.pressed_icon_v3_room_curtain_close);
						}
					}
					break;
				case "1034" :
					// Joins the 04020000 and 04050000 values in pairRank order.
					details = formatPairValueState(holder, containerIdStr);
					if (!TextUtils.equals(details, offlineText)) {
						holder.itemActvV3Name.setTextColor(getTextColor(true));
						loadIcon(holder, iconName, false);
					}
					break;
				case "1041" :
					details = formatMultiValueState(holder, containerIdStr);
					if (!TextUtils.equals(details, offlineText)) {
						holder.itemActvV3Name.setTextColor(getTextColor(true));
						loadIcon(holder, iconName, false);
					}
					break;
				case "1023" :
					details = formatSingleValueState(holder, containerIdStr);
					if (!TextUtils.equals(details, offlineText)) {
						holder.itemActvV3Name.setTextColor(getTextColor(true));
						loadIcon(holder, iconName, false);
					}
					break;
				default :
					// Online devices of any unlisted type show the online text with active color
					// and highlighted icon.
					holder.itemActvV3Name.setTextColor(getTextColor(true));
					loadIcon(holder, iconName, false);
					break;
				}
			}
		} else {
			// The text stays "--" here even though the row is drawn active.
			holder.itemActvV3Name.setTextColor(getTextColor(true));
			loadIcon(holder, iconName, false);
		}
		return details;

	}

	/**
	 * 拼接 04C00000、04C00100 传感器的值和单位
	 *
	 * @param holder
	 * @param containerIdStr
	 * @return
	 */
	private String formatMultiValueState(DeviceViewHolder holder, String containerIdStr) {
		String details;
		// Each row matching either pattern comes back once, since queryStates ORs the two
		// conditions; no rows gives the online text, while rows whose values are all empty give
		// offlineText.
		List<DaoDeviceStateBean> beans = queryStates(containerIdStr, sensorSnLike("04C00000"), sensorSnLike("04C00100"));
		String typeUnit;
		if (!CommonUtils.isNotEmpty(beans)) {
			details = onlineText;
		} else {
			// pairRank puts 04C00000 rows before 04C00100 rows, e.g. values "21" with unit "°C"
			// and "60" with unit "%" join to "21°C/60%".
			Collections.sort(beans, new Comparator<DaoDeviceStateBean>() {
				@Override
				public int compare(DaoDeviceStateBean lhs, DaoDeviceStateBean rhs) {
					return pairRank(lhs.getSensorSn()) - pairRank(rhs.getSensorSn());
				}
			});
			String result = "";
			String value;
			for (DaoDeviceStateBean bean : beans) {
				value = bean.getJsonDataValue();
				if (!TextUtils.isEmpty(value)) {
					typeUnit = bean.getTypeUnit();
					result += "/" + value + typeUnit;
				}
			}
			// The result always begins with "/", so removing the first "/" removes just that
			// separator.
			details = result.isEmpty() ? offlineText : result.replaceFirst("/", "");
		}
		return details;
	}

	/**
	 * 拼接 04C00000 传感器的值和单位
	 *
	 * @param holder
	 * @param containerIdStr
	 * @return
	 */
	private String formatSingleValueState(DeviceViewHolder holder, String containerIdStr) {
		String details;
		List<DaoDeviceStateBean> beans = queryStates(containerIdStr, sensorSnLike("04C00000"));
		String typeUnit;
		if (!CommonUtils.isNotEmpty(beans)) {
			details = onlineText;
		} else {
			Collections.sort(beans, new Comparator<DaoDeviceStateBean>() {
				@Override
				public int compare(DaoDeviceStateBean lhs, DaoDeviceStateBean rhs) {
					try {
						// Rows are ordered by the first two characters of sensorSn read as hex, so
						// prefix "0A" (10) sorts after "03" (3); a short or non-hex prefix
						// compares as equal instead of throwing.
						int lSn = Integer.parseInt(lhs.getSensorSn().substring(0, 2), 16);
						int rSn = Integer.parseInt(rhs.getSensorSn().substring(0, 2), 16);
						return lSn < rSn ? -1 : lSn == rSn ? 0 : 1;
					} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
						// ig
					}
					return 0;
				}
			});
			String result = "";
			String value;
			for (DaoDeviceStateBean bean : beans) {
				value = bean.getJsonDataValue();
				if (!TextUtils.isEmpty(value)) {
					typeUnit = bean.getTypeUnit();
					result += "/" + value + typeUnit;
				}
			}
			details = result.isEmpty() ? offlineText : result.replaceFirst("/", "");
		}
		return details;
	}

	/**
	 * 拼接 04020000、04050000 传感器的值和单位
	 *
	 * @param holder
	 * @param containerIdStr
	 * @return
	 */
	/** -1 for the 04020000/04C00000 rows, 1 for the 04050000/04C00100 rows, 0 for the others. */
	private static int pairRank(String sn) {
		return sn.contains("04020000") || sn.contains("04C00000") ? -1 :
			(sn.contains("04050000") || sn.contains("04C00100")) ? 1 : 0;
	}

	/**
	 * Same join as formatMultiValueState over the 04020000 and 04050000 rows, where pairRank
	 * places 04020000 first, e.g. "22°C/55%".
	 */
	private String formatPairValueState(DeviceViewHolder holder, String containerIdStr) {
		String details;
		List<DaoDeviceStateBean> beans = queryStates(containerIdStr,
			sensorSnLike("04020000"), sensorSnLike("04050000"));
		String typeUnit;
		if (!CommonUtils.isNotEmpty(beans)) {
			details = onlineText;
		} else {
			Collections.sort(beans, new Comparator<DaoDeviceStateBean>() {
				@Override
				public int compare(DaoDeviceStateBean lhs, DaoDeviceStateBean rhs) {
					return pairRank(lhs.getSensorSn()) - pairRank(rhs.getSensorSn());
				}
			});
			String result = "";
			String value;
			for (DaoDeviceStateBean bean : beans) {
				value = bean.getJsonDataValue();
				if (!TextUtils.isEmpty(value)) {
					typeUnit = bean.getTypeUnit();
					result += "/" + value + typeUnit;
				}
			}
			details = result.isEmpty() ? offlineText : result.replaceFirst("/", "");
		}
		return details;
	}

	/**
	 * 读取窗帘的状态
	 *
	 * @param holder
	 * @param containerIdStr
	 * @return
	 */
	private String formatLevelState(DeviceViewHolder holder, String containerIdStr) {
		String details;
		// Unlike the sensor formatters, having no rows here yields offlineText, so the caller
		// draws the device offline.
		List<DaoDeviceStateBean> beans = queryStates(containerIdStr, sensorSnLike("010000C2"));
		String value;
		if (CommonUtils.isNotEmpty(beans)) {
			Collections.sort(beans, new Comparator<DaoDeviceStateBean>() {
				@Override
				public int compare(DaoDeviceStateBean lhs, DaoDeviceStateBean rhs) {
					try {
						int lSn = Integer.parseInt(lhs.getSensorSn().substring(0, 2), 16);
						int rSn = Integer.parseInt(rhs.getSensorSn().substring(0, 2), 16);
						return lSn < rSn ? -1 : lSn == rSn ? 0 : 1;
					} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
						// ig
					}
					return 0;
				}
			});
			String result = "";
			for (DaoDeviceStateBean bean : beans) {
				value = bean.getJsonDataValue();
				if (!TextUtils.isEmpty(value)) {
					result += "/" + formatCurtainLevel(value);
				}
			}
			// Values are joined with "/" in sensorSn prefix order, e.g. two rows give "<open
			// text>/<close text>50%".
			details = result.isEmpty() ? offlineText : result.replaceFirst("/", "");
		} else {
			details = offlineText;
		}
		return details;
	}

	/**
	 * Reads the value as hex: zero, negative or unparsable text gives the open string; otherwise
	 * the close string plus the number capped at 100, so "32" is 50 and gives "…50%", and "FF" is
	 * 255 and gives "…100%".
	 */
	private String formatCurtainLevel(String jsonDataValue) {
		String level;
		try {
			int percent = Integer.parseInt(jsonDataValue, 16);
			if (percent <= 0) {
				level = context.getString(R.string.main_device_open);
			} else {
				level = context.getString(R.string.main_device_close) + (percent > 100 ? 100 : percent) + "%";
			}
		} catch (NumberFormatException e) {
			level = context.getString(R.string.main_device_open);
		}
		return level;
	}

	/**
	 * 格式化报警类设备的状态
	 *
	 * @param holder
	 * @param containerIdStr
	 * @return
	 */
	private String formatAlarmState(DeviceViewHolder holder, String containerIdStr) {
		String details;
		String typeUnit;
		String sensorSn;
		// The online check runs first; an offline device returns offlineText without querying
		// alarm rows.
		details = getOnlineText(containerIdStr);
		if (!offlineText.equals(details)) {
			// Rows of this container whose sensorSn matches either of the two patterns.
			List<DaoDeviceStateBean> beans = DatabaseManager.getInstance().getDeviceStateBeanDao().queryBuilder()
				.where(DaoDeviceStateBeanDao.Properties.ContainerId.eq(containerIdStr), new WhereCondition[0])
				.whereOr(sensorSnLike("%05000002%"), sensorSnLike("%050000C0%")).list();
			if (!beans.isEmpty()) {
				Collections.sort(beans, new Comparator<DaoDeviceStateBean>() {
					@Override
					public int compare(DaoDeviceStateBean lhs, DaoDeviceStateBean rhs) {
						String lSn = lhs.getSensorSn();
						return lSn.contains("05000002") ? -1 :
							lSn.contains("050000C0") ? 1 : 0;
					}
				});
				String result = "";
				boolean hasAlarm = false;
				boolean isAlam;
				for (DaoDeviceStateBean bean : beans) {
					sensorSn = bean.getSensorSn();
					typeUnit = bean.getTypeUnit();
					// Rows with an empty typeUnit are skipped whole, so they add no text and
					// cannot set the alarm flag.
					if (TextUtils.isEmpty(typeUnit)) {
						continue;
					}
					// Only the exact value "01" counts as alarming.
					isAlam = "01".equals(bean.getJsonDataValue());
					// 05000002 rows always add their unit, while other rows add it only when
					// alarming, e.g. (05000002, "U1", "00") and (050000C0, "U2", "01") give
					// "U1/U2" plus the alarm icon.
					if (sensorSn.contains("05000002")) {
						result += "/" + typeUnit;
					} else {
						if (isAlam) {
							result += "/" + typeUnit;
						}
					}
					hasAlarm = hasAlarm || isAlam;
				}
				// The alarm icon takes the right slot, and its listener is cleared so tapping it
				// does nothing.
				if (hasAlarm) {
					holder.itemAcivV3Right.setImageResource(R.drawable.icon_room_alarm);
					holder.itemAcivV3Right.setVisibility(View.VISIBLE);
					holder.itemAcivV3Right.setOnClickListener(null);
				}
				// If no unit was collected, the online text from the check stays.
				details = result.isEmpty() ? details : result.replaceFirst("/", "");
			}
		}
		return details;
	}

	/**
	 * 以 01010050 传感器的 typeUnit 作为状态文字
	 *
	 * @param holder
	 * @param containerIdStr
	 * @return
	 */
	private String formatTypeUnitState(DeviceViewHolder holder, String containerIdStr) {
		String details;
		String typeUnit;
		// Offline devices return offlineText before any alarm row is read.
		details = getOnlineText(containerIdStr);
		if (!offlineText.equals(details)) {
			// Fetches at most one row: non-empty value and a sensorSn containing 01010050.
			List<DaoDeviceStateBean> beans = DatabaseManager.getInstance().getDeviceStateBeanDao().queryBuilder()
				.where(DaoDeviceStateBeanDao.Properties.ContainerId.eq(containerIdStr),
					new WhereCondition[]{DaoDeviceStateBeanDao.Properties.JsonDataValue.notEq(""),
						DaoDeviceStateBeanDao.Properties.SensorSn.like("%01010050%")})
				.offset(0).limit(1).list();
			if (!beans.isEmpty()) {
				typeUnit = beans.get(0).getTypeUnit();
				// A non-empty typeUnit is both the alarm signal and the state text; an empty one
				// keeps the online text and shows no icon.
				boolean hasAlarm = !TextUtils.isEmpty(typeUnit);
				if (hasAlarm) {
					holder.itemAcivV3Right.setImageResource(R.drawable.icon_room_alarm);
					holder.itemAcivV3Right.setVisibility(View.VISIBLE);
					holder.itemAcivV3Right.setOnClickListener(null);
				}
				details = hasAlarm ? typeUnit : details;
			}
		}
		return details;
	}

	/**
	 * 格式化开关类的状态
	 *
	 * @param viewId
	 * @param holder
	 * @param iconName
	 * @param containerIdStr
	 * @return
	 */
	private String formatSwitchState(String viewId, DeviceViewHolder holder, String iconName, String containerIdStr) {
		// Picks the display from the switch rows: none gives the online text, one gives open or
		// close, two or three fill the right, mid and left icons, and more than three blanks the
		// text.
		String details;
		String metaData;
		String typeUnit;
		// 这些类型不显示开关按钮
		boolean hideIcons
			= "1060".equals(viewId)
			|| "1061".equals(viewId)
			|| "1062".equals(viewId)
			|| "1063".equals(viewId);
		// Rows whose sensorSn contains 00060000, except the row whose sensorSn is exactly
		// 1400060000.
		List<DaoDeviceStateBean> beans = DatabaseManager.getInstance().getDeviceStateBeanDao()
			.queryBuilder().where(DaoDeviceStateBeanDao.Properties.ContainerId.eq(containerIdStr),
				new WhereCondition[]{DaoDeviceStateBeanDao.Properties.SensorSn.notEq("1400060000"),
					sensorSnLike("%00060000%")}).list();
		int size;
		if (beans.isEmpty()) {
			holder.itemActvV3Name.setTextColor(getTextColor(true));
			loadIcon(holder, iconName, false);
			details = onlineText;
		} else if ((size = beans.size()) == 1) {
			DaoDeviceStateBean bean = beans.get(0);
			metaData = bean.getJsonDataValue();
			if (TextUtils.isEmpty(metaData)) {
				holder.itemActvV3Name.setTextColor(getTextColor(true));
				loadIcon(holder, iconName, false);
				details = onlineText;
			} else {
				// "01" means open and any other non-empty value means closed; a closed switch
				// loads the normal icon variant and the inactive name color.
				boolean open = "01".equals(metaData);
				details = context.getString(open ? R.string.main_device_open : R.string.main_device_close);
				if (!hideIcons) {
					holder.itemAcivV3Right.setTag(bean);
					holder.itemAcivV3Right.setImageResource(getSwitchIcon(open));
					holder.itemAcivV3Right.setSelected(open);
					holder.itemAcivV3Right.setVisibility(View.VISIBLE);
				}
				holder.itemActvV3Name.setTextColor(getTextColor(open));
				loadIcon(holder, iconName, !open);
			}
		} else if (size > 3) {
			details = "";
			holder.itemActvV3Name.setTextColor(getTextColor(true));
			loadIcon(holder, iconName, false);
		} else {
			// Sorting by the hex prefix fixes which row lands in which slot.
			Collections.sort(beans, new Comparator<DaoDeviceStateBean>() {
				@Override
				public int compare(DaoDeviceStateBean lhs, DaoDeviceStateBean rhs) {
					try {
						int lSn = Integer.parseInt(lhs.getSensorSn().substring(0, 2), 16);
						int rSn = Integer.parseInt(rhs.getSensorSn().substring(0, 2), 16);
						return lSn < rSn ? -1 : lSn == rSn ? 0 : 1;
					} catch (StringIndexOutOfBoundsException | NumberFormatException e) {
					}
					return 0;
				}
			});
			DaoDeviceStateBean bean;
			String result = "";
			boolean isOpen;
			boolean hasOpen = false;
			for (int i = 0; i < size; ++i) {
				bean = beans.get(i);
				metaData = bean.getJsonDataValue();
				isOpen = "01".equals(metaData);
				hasOpen = hasOpen || isOpen;
				if (!hideIcons) {
					// Slots fill from the right: the last row goes right, the one before mid, the
					// third from last left, so with two rows the left icon stays hidden; sorted
					// prefixes 01, 02, 03 land left, mid, right.
					if (i == size - 1) {
						holder.itemAcivV3Right.setTag(bean);
						holder.itemAcivV3Right.setImageResource(getSwitchIcon(isOpen));
						holder.itemAcivV3Right.setSelected(isOpen);
						holder.itemAcivV3Right.setVisibility(View.VISIBLE);
					} else if (i == size - 2) {
						holder.itemAcivV3Mid.setTag(bean);
						holder.itemAcivV3Mid.setImageResource(getSwitchIcon(isOpen));
						holder.itemAcivV3Mid.setSelected(isOpen);
						holder.itemAcivV3Mid.setVisibility(View.VISIBLE);
					} else if (i == size - 3) {
						holder.itemAcivV3Left.setTag(bean);
						holder.itemAcivV3Left.setImageResource(getSwitchIcon(isOpen));
						holder.itemAcivV3Left.setSelected(isOpen);
						holder.itemAcivV3Left.setVisibility(View.VISIBLE);
					}
				}
				// Each non-empty value adds a numbered open or close string formatted with the
				// prefix's hex value, e.g. prefix "02" passes 2; a row with a bad prefix adds no
				// text, though its icon was already set.
				if (!TextUtils.isEmpty(metaData)) {
					try {
						int seq = Integer.parseInt(bean.getSensorSn().substring(0, 2), 16);
						typeUnit = context.getString(isOpen ? R.string.main_device_s_open : R.string.main_device_s_close, seq);
						result += "/" + typeUnit;
					} catch (StringIndexOutOfBoundsException e) {
					} catch (NumberFormatException e) {
					}
				}
			}
			if (result.isEmpty()) {
				details = onlineText;
				holder.itemActvV3Name.setTextColor(getTextColor(true));
				loadIcon(holder, iconName, false);
			} else {
				// The row is drawn active if at least one switch is open.
				details = result.replaceFirst("/", "");
				loadIcon(holder, iconName, !hasOpen);
				holder.itemActvV3Name.setTextColor(getTextColor(hasOpen));
			}
		}
		return details;
	}

	/**
	 * Open or active rows use my_text_color, all others value_828F8F.
	 */
	private int getTextColor(boolean open) {
		return ContextCompat.getColor(this.context, open ? R.color.my_text_color : R.color.value_828F8F);
	}

	private int getSwitchIcon(boolean isOpen) {
		return isOpen ? R.drawable.icon_v3_room_device_open : R.drawable.icon_v3_room_device_close;
	}

	/**
	 * 获取当前的在线状态
	 * @param containerIdStr
	 * @return
	 */
	private String getOnlineText(String containerIdStr) {
		// Only the first row matching 000000F1 counts: its value read as hex must equal 1 for
		// online, so "01" is online and "00" offline; a missing row or unparsable value also means
		// offline.
		String details;
		List<DaoDeviceStateBean> onlineStates = queryStates(containerIdStr, sensorSnLike("000000F1"));
		if (CommonUtils.isNotEmpty(onlineStates)) {
			try {
				int onoff = Integer.parseInt(onlineStates.get(0).getJsonDataValue(), 16);
				details = onoff == 1 ? onlineText : offlineText;
			} catch (NumberFormatException e) {
				details = offlineText;
			}
		} else {
			details = offlineText;
		}
		return details;
	}

	/**
	 * 获取多国语言的key,并且是存在
	 * @param key
	 * @return
	 */
	private String getLocalizedName(String key) {
		// 从缓存中读取值
		String resourceName = (String) PrefsManager.getInstance().getValue(key, "");
		// The preference holds a string resource name, which is resolved to an id by
		// CommonUtils.getResourceId and then read from the context.
		String details;
		if (TextUtils.isEmpty(resourceName)) {
			details = "--";
		} else {
			String localizedName = context.getString(CommonUtils.getResourceId(context, resourceName, "string"));
			details = TextUtils.isEmpty(localizedName) ? "--" : localizedName;
		}
		return details;
	}

	/**
	 * The container id is always ANDed; one extra condition is ANDed too, while two or more are
	 * ORed with each other, so queryStates(id, a, b) means containerId = id AND (a OR b).
	 */
	private List<DaoDeviceStateBean> queryStates(String containerIdStr, WhereCondition... conditions) {
		QueryBuilder<DaoDeviceStateBean> qb = DatabaseManager.getInstance().getDeviceStateBeanDao()
			.queryBuilder().where(DaoDeviceStateBeanDao.Properties.ContainerId.eq(containerIdStr));
		if (conditions.length == 1) {
			qb = qb.where(conditions[0]);
		} else if (conditions.length == 2) {
			qb = qb.whereOr(conditions[0], conditions[1]);
		} else if (conditions.length > 2) {
			WhereCondition[] other = new WhereCondition[conditions.length - 2];
			System.arraycopy(conditions, 2, other, 0, other.length);
			qb = qb.whereOr(conditions[0], conditions[1], other);
		}
		return qb.list();
	}

	/**
	 * Wraps the value in % so the match is on any substring of sensorSn.
	 */
	private WhereCondition sensorSnLike(String sensorSn) {
		return DaoDeviceStateBeanDao.Properties.SensorSn.like("%" + sensorSn + "%");
	}

	/**
	 * Drag limits come from overridable hooks; this class allows every start and drop and sets no
	 * range.
	 */
	@Override
	public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
		return getSwitchItemAction((DeviceViewHolder) holder, position);
	}

	@Override
	public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
		return canDropAt((DeviceViewHolder) holder, position, x, y);
	}

	@Override
	public boolean onCheckCanDrop(int fromPosition, int toPosition) {
		return true;
	}

	/**
	 * Moves the bean in the shared list, then renumbers each row from the lower position to the
	 * end with its index, saving only changed rows in one transaction; moving from 4 to 1
	 * renumbers positions 1 onward and leaves row 0 as it is.
	 */
	@Override
	public void onMoveItem(int fromPosition, int toPosition) {
		final DaoRoomDeviceBean removed = this.devices.remove(fromPosition);
		this.devices.add(toPosition, removed);

		// 修改新的排序
		int startPosition = Math.min(fromPosition, toPosition);
		// Sized for the worst case, where every row from startPosition on changes.
		List<DaoRoomDeviceBean> changedSorts = new ArrayList<>(getItemCount() - startPosition);
		DaoRoomDeviceBean bean;
		int oldPosition;
		for (int i = startPosition, size = getItemCount(); i < size; ++i) {
			bean = this.devices.get(i);
			// Room name modify deviceSort
			if (showRoomName) {
				oldPosition = bean.getDeviceSort();
				bean.setDeviceSort(i);
			} else {
				oldPosition = bean.getContainerSort();
				bean.setContainerSort(i);
			}
			// Rows that already carried their index are not written.
			if (oldPosition != i) {
				changedSorts.add(bean);
			}
		}
		DatabaseManager.getInstance().getRoomDeviceBeanDao().updateInTx(changedSorts);
		// 调用排序修改函数
		if (this.actionListener != null) {
			// Called after the database update, so the listener sees the saved order.
			this.actionListener.onOrderChanged();
		}

	}

	@Override
	public int getItemCount() {
		return this.devices.size();
	}

	/**
	 * Hook for subclasses; the base class returns null, so the drag range is not restricted.
	 */
	public ItemDraggableRange getSwitchItemAction(DeviceViewHolder holder, int position) {
		return null;
	}

	/**
	 * Hook for subclasses; the base class lets a drag start anywhere on any row.
	 */
	public boolean canDropAt(DeviceViewHolder holder, int position, int x, int y) {
		return true;
	}

	/**
	 * Finds the clicked view's RecyclerView and holder, and drops the click if either is missing
	 * or the holder has no adapter position yet.
	 */
	@Override
	public void onClick(View v) {
		final RecyclerView rv = com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils.getParentRecyclerView(v);
		if (rv == null)
			return;

		final RecyclerView.ViewHolder holder = rv.findContainingViewHolder(v);
		if (holder == null) {
			return;
		}

		final int position = holder.getAdapterPosition();
		if (position == RecyclerView.NO_POSITION) {
			return;
		}

		// Converts a position in the wrapping adapter, such as the drag wrapper, into a position
		// in this adapter's device list.
		final int adjustedPosition = com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.unwrapPosition(rv.getAdapter(), this, position);

		if (actionListener != null) {
			actionListener.onItemClick(v, adjustedPosition);
		}

	}

	private String getRoomName(String roomId) {
		// roomId must be numeric; an unknown room gives an empty name.
		final DaoRoomBean roomBean = DatabaseManager.getInstance().getRoomBeanDao().load(Long.parseLong(roomId));
		return roomBean == null ? "" : roomBean.getContainerName();
	}

	public void setActionListener(OnDeviceActionListener actionListener) {
		this.actionListener = actionListener;
	}

	private void loadIcon(DeviceViewHolder holder, String iconName, boolean noraml) {
		// Picks the variant by suffix: "lamp.png" becomes "lamp_normal_2x.png" when noraml is true
		// and "lamp_highlight_2x.png" when false; iconName must not be null.
		iconName = iconName.replaceAll(".png", "") + (noraml ? "_normal_2x" : "_highlight_2x") + ".png";
		Glide.with(context).load(iconName).dontAnimate().into(holder.itemAcivV3Icon);
	}

	/**
	 * Extends the drag library's holder so rows can be dragged; the views are bound by ButterKnife
	 * when the holder is constructed, before any bind call reads them.
	 */
	static class DeviceViewHolder extends AbstractDraggableItemViewHolder {

		@BindView(R.id.item_aciv_v3_icon)
		AppCompatImageView itemAcivV3Icon;

		@BindView(R.id.item_actv_v3_name)
		AppCompatTextView itemActvV3Name;

		@BindView(R.id.item_actv_v3_address)
		AppCompatTextView itemActvV3Address;

		@BindView(R.id.item_aciv_v3_left)
		AppCompatImageView itemAcivV3Left;
		@BindView(R.id.item_aciv_v3_mid)
		AppCompatImageView itemAcivV3Mid;
		@BindView(R.id.item_aciv_v3_right)
		AppCompatImageView itemAcivV3Right;

		@BindView(R.id.item_actv_v3_state)
		AppCompatTextView itemActvV3State;

		@BindView(R.id.rl_v3_room_device)
		RelativeLayout rlV3RoomDevice;

		public DeviceViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
