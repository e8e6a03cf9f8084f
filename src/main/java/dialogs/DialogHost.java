package dialogs;

import android.app.Dialog;

/** Gives the Android Dialog it controls. */
public interface DialogHost {

  Dialog host();
}
