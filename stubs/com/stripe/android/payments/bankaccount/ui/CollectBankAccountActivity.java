/*
 * Stand-in for the payments SDK's bank account collection activity (not served as a package): a
 * plain Activity whose registerForActivityResult gives a launcher of androidx's own
 * ActivityResultRegistry. A launch starts the contract's intent for a result; the result that
 * comes back to onActivityResult is parsed by the contract and handed to the callback.
 */
package com.stripe.android.payments.bankaccount.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

public class CollectBankAccountActivity extends Activity {

  private final ActivityResultRegistry registry = new ActivityResultRegistry() {

    @Override
    public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input,
        ActivityOptionsCompat options) {

      Intent intent = contract.createIntent(CollectBankAccountActivity.this, input);
      startActivityForResult(intent, requestCode, options == null ? null : options.toBundle());
    }
  };

  private int nextKey;

  public <I, O> ActivityResultLauncher<I> registerForActivityResult(
      ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {

    return this.registry.register("activity_rq#" + this.nextKey++, contract, callback);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    this.registry.dispatchResult(requestCode, resultCode, data);
  }
}
