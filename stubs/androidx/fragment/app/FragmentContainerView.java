/*
 * Stand-in for androidx FragmentContainerView, served only as an AAR whose view reads its own
 * generated R resources, which this build does not make: a plain FrameLayout to host fragments.
 */
package androidx.fragment.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FragmentContainerView extends FrameLayout {

  public FragmentContainerView(Context context, AttributeSet attrs) {

    super(context, attrs);
  }
}
