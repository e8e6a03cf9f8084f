/*
 * Checks what ModuleFactory(caseIndex, source).invoke() returns for each case index, building the
 * source each case expects and asserting on the result. The account-range cases read a static
 * PaymentConfig and the log under the RepositoryFactory tag, so the tests share that static and
 * clear it after each run. Most other cases hand on, wrap or transform a value taken from the
 * source, and some act on it instead, such as navigating, disposing or dismissing. Robolectric
 * supplies the application, activities, dialogs, preferences and logs the cases touch.
 */
package analytics.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import accountstate.AccountState;
import accountstate.LoadedState;
import accountstate.ReadyState;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import cardmeta.AccountRangeRepository;
import cardmeta.RepositoryFactory;

import cardscanui.CardScanBinding;

import challenge.SubmitDialog;

import challengeui.SubmitDialogBinding;

import com.esarasvati.school.netspace.R;
import com.stripe.android.ui.core.cardscan.CardScanActivity;

import config.ConfigPrefs;
import config.PaymentConfig;

import controllers.HostController;

import descriptors.ClassBoundDescriptor;
import descriptors.Descriptor;
import descriptors.DescriptorImpl;
import descriptors.DescriptorKind;

import dialogs.DialogState;

import display.DisplayOptions;

import flow.MutableValueFlow;

import forms.FormModel;

import inject.ScreenHolder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import loaded.LoadedValue;

import loaders.LoaderResult;
import loaders.LoaderSpec;

import lookups.NoOpLookup;

import methods.LinkSelection;

import navargs.NamedArgument;

import navigation.NavigationHost;
import navigation.NavigationTarget;
import navigation.Router;

import networking.RequestOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import remote.RemoteAccountRangeSource;

import routes.RouteSpec;

import screen.ScreenModel;

import scroll.ElevationSource;

import selection.SelectionState;

import serializers.OpenSerializer;

import sheet.ItemModel;
import sheet.LoadedContent;
import sheet.PrefsHolder;
import sheet.ReadyContent;
import sheet.SelectionModel;
import sheet.SheetEvent;
import sheet.SheetViewModel;

import sheetconfig.SheetSettings;

import switches.SwitchState;

import toggle.ToggleHolder;

import units.Dimension;

/**
 * Robolectric runs the Android classes the cases use, such as preferences, views and windows, on
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public final class ModuleFactoryTest {

  /**
   * A new factory is built for every call, and the result is whatever invoke returns, which the
   * caller casts to the type the case produces.
   */
  private static Object run(int caseIndex, Object source) {

    return new ModuleFactory(caseIndex, source).invoke();
  }

  private static String lastEvent() {

    // Reads the most recent message logged under the RepositoryFactory tag; with no such log, get
    // is called with -1 and throws IndexOutOfBoundsException.
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RepositoryFactory");
    return logs.get(logs.size() - 1).msg;
  }

  @After
  public void clearConfig() {

    // PaymentConfig.instance is static, so a key set by one test would otherwise reach the next,
    // and the no-key test would no longer see its fallback.
    PaymentConfig.instance = null;
  }

  @Test
  public void accountRangesUseARemoteLookupWiredForTheKey() {

    // With a configured key, case 1 must use it directly and log that the key is available.
    PaymentConfig.instance = new PaymentConfig("pk_test_1", null);
    AccountRangeRepository repository =
        (AccountRangeRepository) run(1, new RepositoryFactory(RuntimeEnvironment.getApplication()));

    assertEquals("CardMetadataPublishableKeyAvailable pk_test_1", lastEvent());
    // The remote source, its client's key supplier and its request options all carry the same key,
    // and it holds the very store the repository holds.
    RemoteAccountRangeSource remote = (RemoteAccountRangeSource) repository.remoteSource;
    assertEquals("pk_test_1", remote.client.keySupplier.get());
    assertEquals("pk_test_1", remote.requestOptions.apiKey);
    assertSame(repository.store, remote.store);
    // Loading starts false and follows what is emitted on loadingFlow, so the two are wired
    // together.
    assertEquals(Boolean.FALSE, remote.loading.getValue());
    remote.loadingFlow.emit(Boolean.TRUE);
    assertEquals(Boolean.TRUE, remote.loading.getValue());
  }

  @Test
  public void accountRangesTakeTheKeyFromStoredPrefsAndCacheIt() {

    Application app = RuntimeEnvironment.getApplication();
    // commit writes synchronously, so the stored key and account id are in place before case 1
    // reads them; PaymentConfig.instance is null at this point.
    new ConfigPrefs(app).prefs.edit()
        .putString("key_publishable_key", "pk_stored")
        .putString("key_account_id", "acct_1")
        .commit();

    AccountRangeRepository repository = (AccountRangeRepository) run(1, new RepositoryFactory(app));

    assertEquals("pk_stored", ((RemoteAccountRangeSource) repository.remoteSource).requestOptions.apiKey);
    // Reading the prefs also fills PaymentConfig.instance, so later reads find the key there.
    assertEquals("pk_stored", PaymentConfig.instance.publishableKey);
    assertEquals("acct_1", PaymentConfig.instance.accountId);
  }

  @Test
  public void accountRangesWithoutAKeyFallBackToANoOpLookup() {

    // With no config and no stored key, the logged event reports the key unavailable and the
    // remote source is a NoOpLookup.
    AccountRangeRepository repository =
        (AccountRangeRepository) run(1, new RepositoryFactory(RuntimeEnvironment.getApplication()));

    assertEquals("CardMetadataPublishableKeyUnavailable pk_undefined", lastEvent());
    assertTrue(repository.remoteSource instanceof NoOpLookup);
  }

  @Test
  public void plainCasesHandOnWhatTheSourceGives() {

    Object value = new Object();
    DateFormat format = DateFormat.getDateInstance();
    RequestOptions options = new RequestOptions(6, "pk", null);
    List fields = Collections.singletonList("name");

    // Each case here returns the very object its source yields: 2 from a StateReader, 9 from a
    // LayoutState, 13 the ScreenModel's state, 14 the provider's formatter, 15 the source itself
    // and 18 the form's fields.
    assertSame(value, run(2, (state.StateReader) () -> value));
    assertSame(value, run(9, (layoutcalc.LayoutState) () -> value));
    assertSame(value, run(13, new ScreenModel(value)));
    assertSame(format, run(14, (dates.FormatterProvider) () -> format));
    assertSame(options, run(15, options));
    assertSame(fields, run(18, new FormModel(fields)));
    // Case 25 gives the publishable key of the config its provider returns, and case 27 the item's
    // label, both compared by equality rather than identity.
    assertEquals("pk_9", run(25, (inject.ValueProvider) () -> new PaymentConfig("pk_9", null)));
    assertEquals("Card", run(27, new ItemModel(() -> "Card")));
    // Case 21 turns an array into a list with the same elements in the same order, here a then b.
    assertEquals(Arrays.asList("a", "b"), run(21, new Object[] {"a", "b"}));
  }

  @Test
  public void polymorphicDescriptorIsBoundToTheBaseClass() {

    // Case 3 wraps a polymorphic descriptor in one bound to the serializer's base class.
    ClassBoundDescriptor bound =
        (ClassBoundDescriptor) run(3, new OpenSerializer(CharSequence.class));

    assertSame(CharSequence.class, bound.baseClass);
    DescriptorImpl original = (DescriptorImpl) bound.original;
    // The wrapped descriptor has two elements, type and value; value is contextual, and its name
    // contains the base class name, here CharSequence.
    assertEquals("kotlinx.serialization.Polymorphic", original.name);
    assertEquals(DescriptorKind.POLYMORPHIC, original.kind);
    assertEquals(Arrays.asList("type", "value"), original.elementNames);
    assertEquals(DescriptorKind.CONTEXTUAL, ((DescriptorImpl) original.elementDescriptors.get(1)).kind);
    assertTrue(original.elementDescriptors.get(1).name().contains("CharSequence"));
  }

  @Test
  public void elevationIsEightOnlyOnceScrolled() {

    // Case 4 gives 8 dp for a scroll offset of 3 and 0 dp for an offset of 0.
    assertEquals(8f, ((Dimension) run(4, new ElevationSource(() -> 3))).value, 0f);
    assertEquals(0f, ((Dimension) run(4, new ElevationSource(() -> 0))).value, 0f);
  }

  /**
   * Builds a polymorphic descriptor with the given type parameters and empty element lists, so
   * instances differ only in name and type parameters.
   */
  private static DescriptorImpl descriptor(String name, Descriptor... typeParameters) {

    return new DescriptorImpl(
        name, DescriptorKind.POLYMORPHIC, typeParameters, new ArrayList<>(), new ArrayList<>());
  }

  @Test
  public void descriptorHashFollowsNameAndTypeParameters() {

    Descriptor string = descriptor("kotlin.String");
    // Case 5 returns the hash as an Integer.
    Object hash = run(5, descriptor("Box", string));

    assertTrue(hash instanceof Integer);
    // A separately built descriptor with equal names gives the same hash, so the hash follows
    // names rather than object identity; changing the name or a type parameter's name changes it.
    assertEquals(hash, run(5, descriptor("Box", descriptor("kotlin.String"))));
    assertNotEquals(hash, run(5, descriptor("Bag", string)));
    assertNotEquals(hash, run(5, descriptor("Box", descriptor("kotlin.Int"))));
  }

  @Test
  public void bindingsHoldTheInflatedRoots() {

    // Case 6 inflates the submit dialog's binding, and its progressBar must be the view with id
    // progress_bar inside its root.
    SubmitDialogBinding dialog =
        (SubmitDialogBinding) run(6, new SubmitDialog(RuntimeEnvironment.getApplication()));
    assertSame(dialog.progressBar, dialog.root.findViewById(R.id.progress_bar));

    // create() takes the card-scan activity through onCreate before case 10 builds its binding,
    // whose root must contain fragment_container.
    CardScanActivity activity = Robolectric.buildActivity(CardScanActivity.class).create().get();
    CardScanBinding scan = (CardScanBinding) run(10, activity);
    assertTrue(scan.root.findViewById(R.id.fragment_container) != null);
  }

  @Test
  public void routeGetsEachArgumentAsAPlaceholder() {

    // A raw ArrayList of NamedArgument, the type RouteSpec takes.
    ArrayList arguments =
        new ArrayList(Arrays.asList(new NamedArgument("id"), new NamedArgument("name")));

    // Case 7 appends each argument as name={name}, the first after ? and later ones after &, in
    // list order; with no arguments the route comes back unchanged.
    assertEquals("detail?id={id}&name={name}", run(7, new RouteSpec("detail", arguments)));
    assertEquals("detail", run(7, new RouteSpec("detail", new ArrayList())));
  }

  private static ScreenHolder holding(AccountState state) {

    // Nests the state in a MutableValueFlow inside an Interactor, a ViewModel and a ScreenHolder,
    // the chain through which case 8 reads the account state.
    return new ScreenHolder(
        new ScreenHolder.ViewModel(new ScreenHolder.Interactor(new MutableValueFlow(state))));
  }

  @Test
  public void accountStateGivesItsContent() {

    LoadedState loaded = new LoadedState();
    ReadyState ready = new ReadyState();

    // Case 8 maps a LoadedState to LoadedContent and a ReadyState to ReadyContent, each holding
    // the same state; any other AccountState gives null.
    assertSame(loaded, ((LoadedContent) run(8, holding(loaded))).state);
    assertSame(ready, ((ReadyContent) run(8, holding(ready))).state);
    assertNull(run(8, holding(new AccountState() {})));
  }

  @Test
  public void navigationGoesToStart() {

    List<NavigationTarget> targets = new ArrayList<>();
    // The router records each target it is sent to, so the list shows every navigation in order.
    Router router = targets::add;

    run(11, new NavigationHost(() -> router));

    // Case 11 navigates exactly once, to START.
    assertEquals(Collections.singletonList(NavigationTarget.START), targets);
  }

  @Test
  public void displayOptionsCopyTheSettings() {

    Object appearance = new Object();
    // Case 12 copies enabled, appearance and visible from the settings.
    DisplayOptions options = (DisplayOptions) run(12, new SheetSettings(false, appearance, true));

    assertFalse(options.enabled);
    // confirmed is true and defaults is 228, although no setting supplies them.
    assertTrue(options.confirmed);
    assertSame(appearance, options.appearance);
    assertTrue(options.visible);
    assertEquals(228, options.defaults);
  }

  @Test
  public void checkedValuesComeBackAsBooleans() {

    // Cases 16 and 24 read the Boolean held by the state, one through a ToggleHolder and one
    // through a SwitchState.
    assertEquals(true, run(16, new ToggleHolder(new MutableValueFlow(Boolean.TRUE))));
    assertEquals(false, run(24, new SwitchState(new MutableValueFlow(Boolean.FALSE))));
  }

  @Test
  public void cleanupHandleIsDisposedAndNullIsSkipped() {

    // A one-element array lets the lambda count calls, since Java lambdas cannot assign a captured
    // local variable.
    int[] disposed = {0};

    run(17, (handles.CleanupHandle) () -> disposed[0]++);
    // A null handle is skipped without throwing, so the count stays at the single disposal above.
    run(17, null);

    assertEquals(1, disposed[0]);
  }

  @Test
  public void statusBarColourComesFromTheHostWindow() {

    // setup() takes the activity through its lifecycle so that it has a window to set the colour
    // on.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    activity.getWindow().setStatusBarColor(0xff112233);

    // Case 19 gives the status bar colour of the host activity's window, and null when there is no
    // host activity.
    assertEquals(0xff112233, run(19, (ui.HostedScreen) () -> activity));
    assertNull(run(19, (ui.HostedScreen) () -> null));
  }

  @Test
  public void loaderResultHoldsWhatTheFactoryCreatesForTheKey() {

    LoadedValue value = new LoadedValue() {};
    // The factory yields value only for key k, so getting it back shows that case 20 passed the
    // spec's key.
    LoaderResult result =
        (LoaderResult) run(20, new LoaderSpec(key -> "k".equals(key) ? value : null, "k"));

    assertSame(value, result.value);
  }

  @Test
  public void dialogsAreDismissedAndDismissCallbacksRun() {

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Dialog dialog = new Dialog(activity);
    // The dialog must be showing first for its dismissal to be observable.
    dialog.show();
    // Case 22 dismisses the controller's dialog; case 23 runs the state's dismiss callback once
    // and skips a null one.
    run(22, new HostController(dialog));
    assertFalse(dialog.isShowing());

    int[] dismissed = {0};
    run(23, new DialogState(() -> dismissed[0]++));
    run(23, new DialogState(null));
    assertEquals(1, dismissed[0]);
  }

  @Test
  public void prefsAreTheContextsPrivateDefaultPrefs() {

    Application app = RuntimeEnvironment.getApplication();
    // A value written beforehand to the private DefaultPrefsRepository file shows that case 26
    // returns that file.
    app.getSharedPreferences("DefaultPrefsRepository", Context.MODE_PRIVATE)
        .edit().putString("k", "v").commit();

    SharedPreferences prefs = (SharedPreferences) run(26, new PrefsHolder(app));

    assertEquals("v", prefs.getString("k", null));
  }

  @Test
  public void sheetViewModelEmitsItsEvent() {

    // The events flow starts at null, so seeing SheetEvent.INSTANCE afterwards shows that case 28
    // emitted it.
    SheetViewModel viewModel = new SheetViewModel(new MutableValueFlow(null));

    run(28, viewModel);

    assertSame(SheetEvent.INSTANCE, viewModel.events.getValue());
  }

  @Test
  public void otherCasesTellWhetherALinkIsSelected() {

    // Index 99 gives true only when the current selection is a LinkSelection; another method, a
    // null method and a null state all give false.
    assertEquals(true, run(99, new SelectionModel(new MutableValueFlow(new SelectionState(new LinkSelection())))));
    assertEquals(false, run(99, new SelectionModel(new MutableValueFlow(new SelectionState("card")))));
    assertEquals(false, run(99, new SelectionModel(new MutableValueFlow(new SelectionState(null)))));
    assertEquals(false, run(99, new SelectionModel(new MutableValueFlow(null))));
  }
}
