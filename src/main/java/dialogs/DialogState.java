package dialogs;

import functions.Thunk;

public final class DialogState {

  /** Runs when the dialog is dismissed; may be null. */
  public final Thunk onDismiss;

  public DialogState(Thunk onDismiss) {

    this.onDismiss = onDismiss;
  }
}
