/*
 * Shows the SSID of each DaoWifiBean as a single TextView row for an AdapterView. The list is held
 * by reference and can be swapped with setWifiList. After a swap the caller has to call
 * notifyDataSetChanged for the view to redraw. getItemId returns 0 for every row.
 */
package com.obvifen.smarthome_app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;

import java.util.List;

public class WifiSsidListAdapter extends BaseAdapter
{
	private Context context = null;
	private List<DaoWifiBean> wifiList = null;
	
	public WifiSsidListAdapter(Context context, List<DaoWifiBean> wifiList)
	{
		this.context = context;
		this.wifiList = wifiList;
	}
	
	@Override
    public int getCount()
	{
        return wifiList.size();
    }
	
	@Override
    public Object getItem(int position)
	{
        return wifiList.get(position);
    }
	
	@Override
    public long getItemId(int position)
	{
        return 0;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		TextView tv;
		if (convertView == null)
		{
			// The inflated root is cast straight to TextView, so the row layout's root must be a
			// TextView.
			tv = (TextView)View.inflate(context, R.layout.wifi_ssid_item, null);
		}
		else
		{
			// A recycled row is reused as is. Its text is overwritten just below.
			tv = (TextView)convertView;
		}
		
		String ssid = wifiList.get(position).getSsid();
		// A null or empty SSID sets an empty string, so a recycled row never keeps the previous
		// network's name.
		if (!TextUtils.isEmpty(ssid))
		{
			tv.setText(ssid);
		}
		else
		{
			tv.setText("");
		}
		
		return tv;
    }
	
	public void setWifiList(List<DaoWifiBean> wifiList)
	{
		// Only the reference changes here, with no notifyDataSetChanged call.
		this.wifiList = wifiList;
	}
}
