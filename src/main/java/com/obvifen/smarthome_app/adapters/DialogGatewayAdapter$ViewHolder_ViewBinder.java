/*
 * ButterKnife ViewBinder for DialogGatewayAdapter.ViewHolder; bind builds a
 * DialogGatewayAdapter_ViewHolder_Unbinder from the target, finder and source and returns it.
 */
package com.obvifen.smarthome_app.adapters;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogGatewayAdapter$ViewHolder_ViewBinder implements ViewBinder<DialogGatewayAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder viewFinder, DialogGatewayAdapter.ViewHolder target, Object source) {
    return new DialogGatewayAdapter_ViewHolder_Unbinder<>(target, viewFinder, source);
  }
}
