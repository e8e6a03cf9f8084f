package controllers;

import android.app.Dialog;

/** Gives the Android Dialog it controls. */
public final class HostController {

  public final Dialog dialog;

  public HostController(Dialog dialog) {

    this.dialog = dialog;
  }

  public final Dialog host() {

    return this.dialog;
  }
}
