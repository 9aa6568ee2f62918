/*
 * Lets ButterKnife bind BrandDetailActivity's views by returning a BrandDetailActivityBinding
 * built from the target, finder and source.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrandDetailActivity_ViewBinder implements ViewBinder<BrandDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, final BrandDetailActivity target, Object source) {
    return new BrandDetailActivityBinding<>(target, finder, source);
  }
}
