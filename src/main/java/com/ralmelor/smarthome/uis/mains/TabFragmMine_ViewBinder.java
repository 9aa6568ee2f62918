package com.ralmelor.smarthome.uis.mains;

import ag.b_2;
import ag.g_2;

import butterknife.Unbinder;

public final class TabFragmMine_ViewBinder implements g_2<TabFragmMine> {
  @Override
  public Unbinder a(b_2 finder, TabFragmMine target, Object source) {
    return new TabFragmMineBinding<>(target, finder, source);
  }
}
