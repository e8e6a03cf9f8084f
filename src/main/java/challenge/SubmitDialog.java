package challenge;

import android.app.Dialog;
import android.content.Context;

/** The dialog shown while a challenge answer is submitted. */
public final class SubmitDialog extends Dialog {

  public SubmitDialog(Context context) {

    super(context);
  }
}
