/*
 * Stand-in for androidx ConstraintLayout, served only as an AAR whose view reads its own generated
 * R resources, which this build does not make: a plain FrameLayout, enough to inflate and hold
 * children.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

  public ConstraintLayout(Context context, AttributeSet attrs) {

    super(context, attrs);
  }
}
