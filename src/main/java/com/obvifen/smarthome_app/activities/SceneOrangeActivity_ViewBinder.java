package com.obvifen.smarthome_app.activities;

import ag.b_2;
import ag.g_2;
import butterknife.Unbinder;

public final class SceneOrangeActivity_ViewBinder implements g_2<SceneOrangeActivity> {
  @Override
  public Unbinder a(b_2 finder, SceneOrangeActivity target, Object source) {
    return new SceneOrangeActivityBinder<SceneOrangeActivity>(target, finder, source);
  }
}
