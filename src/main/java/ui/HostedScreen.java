package ui;

import android.app.Activity;

public interface HostedScreen {

  /** The activity hosting the screen, or null. */
  Activity getHostActivity();
}
