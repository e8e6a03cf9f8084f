/*
 * Runs ModuleFactory with three case numbers and their arguments, then fills and drains a
 * MultiHandler heap, printing each result instead of asserting it. Robolectric supplies the
 * application context that the dialog is built with.
 */
package example;

import analytics.session.ModuleFactory;
import analytics.session.OwnerSession;

import androidx.lifecycle.SavedStateHandle;

import app.bridge.MultiHandler;

import challenge.SubmitDialog;

import challengeui.SubmitDialogBinding;

import java.util.ArrayList;
import java.util.Arrays;

import navargs.NamedArgument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import routes.RouteSpec;

/** A caller's part: builds real objects, runs a few jobs and prints what each returns. */
@RunWith(RobolectricTestRunner.class)
public final class Example {

  @Test
  public void run() {

    SavedStateHandle handle = new SavedStateHandle();
    // This session is placed under the key before case 0 runs, so the print after it shows whether
    // invoke replaced it.
    handle.set("STRIPE_ANALYTICS_LOCAL_SESSION", new OwnerSession("first"));
    Object renewed = new ModuleFactory(0, handle).invoke();
    System.out.println("case 0 returns " + renewed + "; the handle now holds "
        + handle.get("STRIPE_ANALYTICS_LOCAL_SESSION"));

    RouteSpec route = new RouteSpec(
        "detail", new ArrayList(Arrays.asList(new NamedArgument("id"), new NamedArgument("name"))));
    System.out.println("case 7 returns " + new ModuleFactory(7, route).invoke());

    SubmitDialog dialog = new SubmitDialog(RuntimeEnvironment.getApplication());
    // Case 6 hands back an Object, so this cast throws ClassCastException unless that case builds
    // a SubmitDialogBinding.
    SubmitDialogBinding binding = (SubmitDialogBinding) new ModuleFactory(6, dialog).invoke();
    System.out.println("case 6 returns a binding of a " + binding.root.getClass().getSimpleName()
        + " holding a " + binding.progressBar.getClass().getSimpleName());

    MultiHandler heap = new MultiHandler(25);
    for (int value : new int[] {5, 9, 7, 8, 7}) {
      heap.add(value);
    }
    StringBuilder taken = new StringBuilder("MultiHandler(25) takeMax gives:");
    // Four takes print 9 8 7 5, the same order the unit test expects, because taking 7 drains both
    // copies.
    for (int i = 0; i < 4; i++) {
      taken.append(' ').append(heap.takeMax());
    }
    System.out.println(taken);
  }
}
