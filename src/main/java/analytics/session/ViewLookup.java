package analytics.session;

import android.view.View;

final class ViewLookup {

  private ViewLookup() {}

  /** The view with the id at or below view, or null. */
  static View findChild(View view, int id) {

    return view.findViewById(id);
  }
}
