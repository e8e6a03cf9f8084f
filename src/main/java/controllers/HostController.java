package controllers;

import android.app.Dialog;

import dialogs.DialogHost;

public final class HostController implements DialogHost {

  public final Dialog dialog;

  public HostController(Dialog dialog) {

    this.dialog = dialog;
  }

  @Override
  public final Dialog host() {

    return this.dialog;
  }
}
