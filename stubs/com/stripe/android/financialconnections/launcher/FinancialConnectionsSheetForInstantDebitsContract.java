/*
 * Stand-in for the payments SDK's instant debits sheet contract (not served as a package): an
 * ActivityResultContract from LaunchArgs to a Result. Its intent carries the LaunchArgs it was
 * given; the Result is the code and data that came back.
 */
package com.stripe.android.financialconnections.launcher;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import launcher.LaunchArgs;

public final class FinancialConnectionsSheetForInstantDebitsContract
    extends ActivityResultContract<LaunchArgs, FinancialConnectionsSheetForInstantDebitsContract.Result> {

  public static final String EXTRA_ARGS = "launch_args";

  @Override
  public Intent createIntent(Context context, LaunchArgs input) {

    return new Intent().putExtra(EXTRA_ARGS, input);
  }

  @Override
  public Result parseResult(int resultCode, Intent intent) {

    return new Result(resultCode, intent);
  }

  public static final class Result {

    public final int resultCode;

    public final Intent data;

    public Result(int resultCode, Intent data) {

      this.resultCode = resultCode;
      this.data = data;
    }
  }
}
