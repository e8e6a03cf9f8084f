/*
 * Keeps one Android Context in a final public field set at construction.
 */
package sheet;

import android.content.Context;

public final class PrefsHolder {

  public final Context context;

  public PrefsHolder(Context context) {

    this.context = context;
  }
}
