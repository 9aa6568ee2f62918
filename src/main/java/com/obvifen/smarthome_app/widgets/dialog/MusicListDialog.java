/*
 * Bottom-sheet dialog that lists one device's songs page by page, with a play-mode label and a
 * song count. Opening the dialog and scrolling to the end request a page through sendCommand. The
 * reply is ignored here: songs arrive when the owner calls showSongs, which records the current
 * page and tells the list whether more remain. Tapping a song reports its id to the
 * OnSongClickListener and closes the dialog, setPlayingSongId highlights the playing row, and
 * dismissing cancels the latest request.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zensalia.waveviews.waves.AudioWaveView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.MusicAllBean;
import com.obvifen.smarthome_app.daobeans.MusicBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.pullexpandlist.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 显示播放列表Dialog
 */
public class MusicListDialog extends Dialog implements AdapterView.OnItemClickListener {

	private MusicAdapter adapter = null;

	private ImageView modeIcon;
	private TextView modeText;
	private TextView songCountText;
	private LoadMoreListView listView;

	/**
	 * Indexed by mode - 1, in step with the string array loaded into modeNames.
	 */
	private final int[] modeIcons = {
			R.drawable.music_icon_grey_one,
			R.drawable.music_icon_grey_list,
			R.drawable.music_icon_grey_random
	};

	private String[] modeNames;
	private Call requestHandle = null;
	/**
	 * Page index of the last batch passed to showSongs; load-more asks for the page after it.
	 */
	private int currentPage = 0;
	/**
	 * Makes sure the first page is requested only on the first show, so later shows keep the list
	 * already loaded.
	 */
	private boolean firstLoad = true;

	private String deviceId;
	private OnSongClickListener listener;

	private MusicListDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_music_list, null);
		modeIcon = (ImageView) view.findViewById(R.id.iv_music_mode);
		modeText = (TextView) view.findViewById(R.id.tv_music_mode);
		songCountText = (TextView) view.findViewById(R.id.tv_music_songs);
		// Closing through this view goes through dismiss, so a pending request is cancelled too.
		view.findViewById(R.id.tv_dialog_music_close).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    dismiss();
		    }
	    });

		listView = (LoadMoreListView) view.findViewById(R.id.lmlv_music_list);
		adapter = new MusicAdapter(inflater);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// currentPage is read when the callback fires, not when it is registered.
		listView.setmLoadingListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadPage(currentPage + 1);
			}
		});

		setContentView(view);

		modeNames = context.getResources().getStringArray(R.array.bosheng_music_modes);
	}

	public MusicListDialog(@NonNull Context context, long deviceId, OnSongClickListener listener) {
		this(context, R.style.luency_dialog);
		this.deviceId = String.valueOf(deviceId);
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			window.setWindowAnimations(R.style.popup_ezviz_camera_down_up);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = ScreenUtils.getScreenWidth(getContext());
			// Full screen width and two thirds of the height, multiplied before dividing: a 1920
			// px tall screen gives 1280 px.
			params.height = ScreenUtils.getScreenHeight(getContext()) * 2 / 3;
			window.setAttributes(params);
			// firstLoad is cleared only when a window exists, so a show without one requests the
			// first page again next time.
			if (firstLoad) {
				loadPage(0);
				firstLoad = false;
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Only the most recent request is tracked; earlier requests from repeated paging are not
		// cancelled.
		if (requestHandle != null && !requestHandle.isCanceled()) {
			requestHandle.cancel();
		}
	}

	public void setMode(int mode) {
		// Values below 1 fall back to mode 2; mode 1 maps to index 0 of both arrays.
		if (mode < 1) mode = 2;
		modeIcon.setImageResource(modeIcons[mode - 1]);
		modeText.setText(modeNames[mode - 1]);
	}

	public void setPlayingSongId(long songId) {
		adapter.setPlayingSongId(songId);
	}

	public void showSongs(MusicAllBean musicBean) {
		if (musicBean != null) {
			int total = musicBean.getTotal();
			int num = musicBean.getNum();
			int beginIndex = musicBean.getBeginIndex();
			// Example: total 45, num 20 and beginIndex 20 give page 1; 20 + 20 = 40 is below 45,
			// so loading completes and the next load-more asks for page 2. With beginIndex 40, 40
			// + 20 >= 45 and the list is marked as having no more.
			currentPage = beginIndex / num;
			if (num + beginIndex >= total) {
				listView.setNoMore(true);
			} else {
				listView.loadComplete();
			}
			songCountText.setText(getContext().getString(R.string.bosheng_music_songs, String.valueOf(total)));
			// Only the batch that starts at index 0 replaces the list; later batches are appended.
			adapter.setSongs(beginIndex == 0, musicBean.getMediaList());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MusicBean musicBean = (MusicBean) adapter.getItem(position);
		if (musicBean != null) {
			// When a song is found, the dialog closes whether or not a listener is set.
			if (listener != null) listener.onSongClick(musicBean.getSongId());
			dismiss();
		}
	}

	private class MusicAdapter extends BaseAdapter {
		/**
		 * Stays -1 until setPlayingSongId is called.
		 */
		private long playingSongId = -1L;
		private LayoutInflater inflater;
		private List<MusicBean> songs;

		MusicAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
			songs = new ArrayList<>();
		}

		/**
		 * isRefresh clears the list first, so page 0 replaces the rows instead of repeating them;
		 * addAll throws on a null list.
		 */
		void setSongs(boolean isRefresh, List<MusicBean> songs) {
			if (isRefresh) this.songs.clear();
			this.songs.addAll(songs);
			notifyDataSetChanged();
		}

		void setPlayingSongId(long songId) {
			this.playingSongId = songId;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return songs.size();
		}

		@Override
		public Object getItem(int position) {
			return songs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MusicBean musicBean = (MusicBean) getItem(position);
			if (musicBean != null) {
				ItemViewHolder holder;
				// Rows are recycled: a new row gets an ItemViewHolder stored in its tag, and a
				// reused row reads it back.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_music_list, parent, false);
					holder = new ItemViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder) convertView.getTag();
				}
				boolean isPlaying = musicBean.getSongId() == playingSongId;
				holder.songNameView.setText(musicBean.getSongName());
				// The singer is shown with a leading dash, e.g. "-Name" for the singer "Name".
				String singer = "-" + musicBean.getSinger();
				holder.singerView.setText(singer);
				// 设置选中状态
				holder.songNameView.setSelected(isPlaying);
				holder.singerView.setSelected(isPlaying);
				// 设置播放动画是否可见
				holder.waveView.setVisibility(isPlaying ? View.VISIBLE : View.INVISIBLE);
			}
			return convertView;
		}

		private class ItemViewHolder {
			AudioWaveView waveView;
			TextView songNameView;
			TextView singerView;

			ItemViewHolder(View rootView) {
				waveView = (AudioWaveView) rootView.findViewById(R.id.awv_playing);
				songNameView = (TextView) rootView.findViewById(R.id.tv_music_song_name);
				singerView = (TextView) rootView.findViewById(R.id.tv_music_singer_name);
			}
		}
	}

	private void loadPage(int index) {
		Map<String, String> cmdArg = new HashMap<>();
		cmdArg.put("value", String.valueOf(index));
		// The page index goes as text in a JSON object, so page 2 becomes {"value":"2"}, sent with
		// the fixed code and command id.
		sendCommand("01C1000011", "1047", new Gson().toJson(cmdArg));
	}

	private void sendCommand(String code, String cmdId, String cmdArg) {
		Map<String, String> params = new HashMap<>();
		// Without a matching sensor, nothing is sent and no callback runs.
		DaoSensorBean sensorBean = DeviceDbHelper.getFirstSensor(code, String.valueOf(deviceId));
		if (sensorBean != null) {
			params.put("sensorId", sensorBean.getSensorId());
			params.put("cmdId", cmdId);
			if (!TextUtils.isEmpty(cmdArg)) params.put("cmdArgs", cmdArg);
			requestHandle = HttpHelper.getInstance().post(ApiUrls.SEND_COMMAND, params, new JsonCallback<String>(getContext(), String.class, null, false) {

				// The reply is ignored; songs reach the list only through showSongs.
				@Override
				public void onSuccess(List<String> list) {

				}

				@Override
				public void onFailure(String error_msg, Call requestHandle, Throwable throwable) {
					// A failed request resets the list's loading state so load-more can fire
					// again.
					listView.loadComplete();
				}
			});
		}
	}

	public interface OnSongClickListener {

		void onSongClick(long songId);
	}
}
