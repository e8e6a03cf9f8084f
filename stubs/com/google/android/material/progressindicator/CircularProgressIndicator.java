/*
 * Stand-in for Material's CircularProgressIndicator, served only as an AAR whose view reads its
 * own generated R and theme resources, which this build does not make: a plain ProgressBar.
 */
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressIndicator extends ProgressBar {

  public CircularProgressIndicator(Context context, AttributeSet attrs) {

    super(context, attrs);
  }
}
