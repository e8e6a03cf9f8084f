/*
 * Stand-in for the payments SDK's card scan activity (not served as a package): a plain Activity.
 */
package com.stripe.android.ui.core.cardscan;

import android.app.Activity;

public class CardScanActivity extends Activity {}
