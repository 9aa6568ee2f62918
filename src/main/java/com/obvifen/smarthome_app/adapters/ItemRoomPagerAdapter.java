/*
 * Pages ItemRoomFragment instances from an internal list through a FragmentStatePagerAdapter.
 * setFragments replaces the list and notifies, and getItemPosition returns POSITION_NONE, so after
 * each change the pager drops every page and fetches it again through getItem.
 */
package com.obvifen.smarthome_app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import com.obvifen.smarthome_app.fragments.ItemRoomFragment;

import java.util.ArrayList;
import java.util.List;

public class ItemRoomPagerAdapter extends FragmentStatePagerAdapter {

  private List<ItemRoomFragment> fragments = new ArrayList<>();

  /**
   * The caller's list is copied into the internal one, so later edits to the caller's list appear
   * only after another setFragments call.
   */
  public void setFragments(List<ItemRoomFragment> fragments) {
    this.fragments.clear();
    this.fragments.addAll(fragments);
    notifyDataSetChanged();
  }

  public ItemRoomPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
}
