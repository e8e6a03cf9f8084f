/*
 * Bundles many small deferred computations into one Thunk: the constructor pairs a case index with
 * a source object, and invoke switches on that index, casts source to the type the chosen branch
 * needs and returns its result. The branches refresh the analytics session, assemble the card
 * account-range repository, inflate view bindings, fill route placeholders, trigger dialog and
 * navigation actions and read simple state. Branches that run only for their effect return
 * UnitValue.INSTANCE. Nothing is cached between calls, so each invoke repeats the work. Any index
 * other than 0 to 28, including a negative one, reaches the default branch.
 */
package analytics.session;

import accountstate.AccountState;
import accountstate.LoadedState;
import accountstate.ReadyState;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.SavedStateHandle;

import api.AnalyticsRequests;
import api.ApiRepository;

import builders.Builders;

import callbacks.ElementsBuilder;

import cardmeta.AccountRangeLookup;
import cardmeta.AccountRangeRepository;
import cardmeta.RepositoryFactory;

import cardscanui.CardScanBinding;

import challenge.SubmitDialog;

import challengeui.SubmitDialogBinding;

import checks.Preconditions;

import collections.EmptyCollection;
import collections.Iterables;
import collections.Maps;

import com.esarasvati.school.netspace.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.stripe.android.networking.PaymentAnalyticsEvent;
import com.stripe.android.ui.core.cardscan.CardScanActivity;

import config.ConfigPrefs;
import config.PaymentConfig;

import controllers.HostController;

import dates.FormatterProvider;

import descriptors.ClassBoundDescriptor;
import descriptors.Descriptor;
import descriptors.DescriptorImpl;
import descriptors.DescriptorKind;

import dialogs.DialogState;

import display.DisplayOptions;

import errors.UnmatchedCaseException;

import flow.MutableValueFlow;
import flow.ReadOnlyValueFlow;
import flow.ValueFlow;
import flow.ValueFlows;

import forms.FormModel;

import functions.Thunk;

import handles.CleanupHandle;

import inject.ScreenHolder;
import inject.ValueProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;

import keys.KeySupplier;

import layoutcalc.LayoutState;

import loaded.LoadedValue;

import loaders.LoaderResult;
import loaders.LoaderSpec;

import lookups.NoOpLookup;

import methods.LinkSelection;

import navargs.NamedArgument;

import navigation.NavigationHost;
import navigation.NavigationTarget;
import navigation.Router;

import networking.AnalyticsSession;
import networking.RequestExecutor;
import networking.RequestOptions;

import remote.RemoteAccountRangeSource;

import results.Failure;
import results.Outcome;
import results.UnitValue;

import routes.RouteFormatter;
import routes.RouteSpec;

import screen.ScreenModel;

import scroll.ElevationSource;

import selection.SelectionState;

import serializers.OpenSerializer;

import serialutil.DescriptorUtils;

import sheet.ItemModel;
import sheet.LoadedContent;
import sheet.PrefsHolder;
import sheet.ReadyContent;
import sheet.SelectionModel;
import sheet.SheetEvent;
import sheet.SheetViewModel;

import sheetconfig.SheetSettings;

import sources.AccountRangeSource;

import state.ObservableState;
import state.StateReader;

import stores.AccountRangeStore;

import switches.SwitchState;

import toggle.ToggleHolder;

import ui.HostedScreen;

import units.Dimension;

public final class ModuleFactory implements Thunk {

  /**
   * Picks the switch branch in invoke, so it must agree with the runtime type of source; each
   * branch casts without checking, and a mismatch on a non-null source throws ClassCastException.
   */
  public final int caseIndex;
  public final Object source;

  public ModuleFactory(int caseIndex, Object source) {

    this.caseIndex = caseIndex;
    this.source = source;
  }

  @Override
  public final Object invoke() {

    switch (this.caseIndex) {
      case 0: {
        SavedStateHandle stateHandle = (SavedStateHandle) this.source;
        // A missing session entry means no session was recorded, so nothing is refreshed.
        SessionState sessionState = stateHandle.get("STRIPE_ANALYTICS_LOCAL_SESSION");
        if (sessionState == null) return UnitValue.INSTANCE;

        // For an owner session a new random UUID becomes AnalyticsSession.sessionId and also
        // replaces the stored owner session, so the handle and the static field carry the same id
        // afterwards. An observer session leaves both untouched, and any other SessionState type
        // throws UnmatchedCaseException.
        if (sessionState instanceof OwnerSession) {
          UUID randomUUID = UUID.randomUUID();
          Preconditions.checkNotNull(randomUUID);
          AnalyticsSession.sessionId = randomUUID;
          String sessionId = randomUUID.toString();
          Preconditions.checkExpressionNotNull(sessionId, "toString(...)");
          stateHandle.set("STRIPE_ANALYTICS_LOCAL_SESSION", new OwnerSession(sessionId));
        } else {
          if (!(sessionState instanceof ObserverSession)) {
            throw new UnmatchedCaseException();
          }
        }
        return UnitValue.INSTANCE;
      }
      case 1: {
        // One store instance goes to the in-memory source, the remote source and the returned
        // repository, so all three share it.
        AccountRangeStore store = new AccountRangeStore(2);
        AccountRangeSource inMemorySource = new AccountRangeSource(store);
        RepositoryFactory factory = (RepositoryFactory) this.source;
        Context context = factory.appContext;
        // Holds either the publishable key or a failure wrapping the thrown error
        Object keyResult;
        try {
          // Uses the cached configuration if there is one. Otherwise it rebuilds the configuration
          // from key_publishable_key and the optional key_account_id in ConfigPrefs and caches it.
          // With no stored key the IllegalStateException is caught below, so keyResult becomes a
          // failure instead of propagating.
          PaymentConfig config = PaymentConfig.instance;
          if (config == null) {
            SharedPreferences prefs = new ConfigPrefs(context).prefs;
            String publishableKey = prefs.getString("key_publishable_key", null);
            if (publishableKey != null) {
              String accountId = prefs.getString("key_account_id", null);
              config = new PaymentConfig(publishableKey, accountId);
            } else {
              config = null;
            }
            if (config == null) {
              throw new IllegalStateException(
                  "PaymentConfiguration was not initialized. Call PaymentConfiguration.init().");
            }
            PaymentConfig.instance = config;
          }
          keyResult = config.publishableKey;
        } catch (Throwable e) {
          keyResult = Builders.failureOf(e);
        }
        // A usable key fires the available event with that key; a failure fires the unavailable
        // event with the fixed value pk_undefined in place of a key.
        if (!(keyResult instanceof Failure)) {
          factory.fireAnalyticsEvent(
              PaymentAnalyticsEvent.CardMetadataPublishableKeyAvailable, (String) keyResult);
        }
        if (Outcome.exceptionOrNull(keyResult) != null) {
          factory.fireAnalyticsEvent(
              PaymentAnalyticsEvent.CardMetadataPublishableKeyUnavailable,
              "pk_undefined");
        }
        AccountRangeLookup remoteLookup;
        // Only a resolved key gets a working remote lookup, built from an API client, request
        // options and analytics requests that all use that key. Its loading flow starts at false
        // and is exposed read-only through loading. Without a key a NoOpLookup takes its place.
        if (Outcome.exceptionOrNull(keyResult) == null) {
          String publishableKey = (String) keyResult;
          KeySupplier keySupplier = new KeySupplier(publishableKey, 1);
          ApiRepository repository =
              new ApiRepository(context, keySupplier, null, null, null, null, null, null, null, 32764);
          RequestOptions requestOptions = new RequestOptions(6, publishableKey, null);
          RequestExecutor requestExecutor = new RequestExecutor();
          AnalyticsRequests analyticsRequests =
              new AnalyticsRequests(context, publishableKey, EmptyCollection.INSTANCE);
          RemoteAccountRangeSource remoteSource = new RemoteAccountRangeSource();
          remoteLookup = remoteSource;
          remoteSource.client = repository;
          remoteSource.requestOptions = requestOptions;
          remoteSource.store = store;
          remoteSource.requestExecutor = requestExecutor;
          remoteSource.analyticsRequests = analyticsRequests;
          MutableValueFlow loadingFlow = ValueFlows.create(Boolean.FALSE);
          remoteSource.loadingFlow = loadingFlow;
          remoteSource.loading = new ReadOnlyValueFlow(loadingFlow);
        } else {
          remoteLookup = new NoOpLookup(2);
        }
        AccountRangeSource staticSource = new AccountRangeSource(8);
        return new AccountRangeRepository(inMemorySource, remoteLookup, staticSource, store);
      }
      case 2: {
        return ((StateReader) this.source).read();
      }
      case 3: {
        return new ClassBoundDescriptor(
            Builders.buildDescriptor(
                "kotlinx.serialization.Polymorphic",
                DescriptorKind.POLYMORPHIC,
                new Descriptor[0],
                new ElementsBuilder(2, (OpenSerializer) this.source)),
            ((OpenSerializer) this.source).baseClass);
      }
      case 4: {
        // Any positive scroll offset gives elevation 8 and zero or below gives 0; for example, an
        // offset of 3 yields Dimension(8f).
        float elevation = ((ElevationSource) this.source).offset.current() > 0 ? 8f : 0f;
        return new Dimension(elevation);
      }
      case 5:
        return DescriptorUtils.combine(
            (DescriptorImpl) this.source, ((DescriptorImpl) this.source).typeParameters);
      case 6: {
        View view =
            ((SubmitDialog) this.source).getLayoutInflater().inflate(
                R.layout.stripe_challenge_submit_dialog, null, false);
        int viewId = R.id.progress_bar;
        // The progress indicator is required: if the inflated layout lacks it, a
        // NullPointerException naming the resource id is thrown instead of a partial binding being
        // returned.
        CircularProgressIndicator circularProgressIndicator =
            (CircularProgressIndicator) ViewLookup.findChild(view, viewId);
        if (circularProgressIndicator == null) {
          throw new NullPointerException(
              "Missing required view with ID: " +
              view.getResources().getResourceName(viewId));
        }

        // The inflated root must be a FrameLayout for this cast to succeed.
        FrameLayout frameLayout = (FrameLayout) view;
        return new SubmitDialogBinding(frameLayout, circularProgressIndicator);
      }
      case 7: {
        RouteSpec routeSpec = (RouteSpec) this.source;
        ArrayList arrayList = routeSpec.arguments;
        // Collects each route argument's name in order, presizing the list from the argument
        // count.
        int size = Iterables.collectionSizeOrDefault(arrayList, 10);
        ArrayList names = new ArrayList(size);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
          names.add(((NamedArgument) it.next()).name);
        }
        // Maps each name to a brace placeholder of itself, keeping argument order, in a table of
        // at least 16 slots. For arguments id and tab the map holds id to {id} and tab to {tab},
        // and it is passed with the route to RouteFormatter.format.
        int capacity = Maps.mapCapacity(Iterables.collectionSizeOrDefault(names, 10));
        if (capacity < 16) capacity = 16;
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        Iterator it2 = names.iterator();
        while (it2.hasNext()) {
          String name = (String) it2.next();
          linkedHashMap.put(name, "{" + name + "}");
        }
        return RouteFormatter.format(routeSpec.route, linkedHashMap);
      }
      case 8: {
        // Reads the current account state from the interactor's flow and wraps a loaded or ready
        // state in the matching content object; any other state, or null, yields null.
        AccountState accountState =
            (AccountState) ((MutableValueFlow) ((ScreenHolder) this.source).viewModel.interactor.stateFlow).getValue();
        if (accountState instanceof LoadedState) {
          return new LoadedContent((LoadedState) accountState);
        }
        if (accountState instanceof ReadyState) {
          return new ReadyContent((ReadyState) accountState);
        }
        return null;
      }
      case 9:
        return ((LayoutState) this.source).compute();
      case 10: {
        View view =
            ((CardScanActivity) this.source)
                .getLayoutInflater()
                .inflate(R.layout.stripe_activity_card_scan, null, false);
        int viewId = R.id.fragment_container;
        // Binding fails with a NullPointerException naming the id if the fragment container is
        // absent, and the root must be a ConstraintLayout.
        FragmentContainerView fragmentContainerView =
            (FragmentContainerView) ViewLookup.findChild(view, viewId);
        if (fragmentContainerView == null) {
          throw new NullPointerException(
              "Missing required view with ID: " +
              view.getResources().getResourceName(viewId));
        }

        return new CardScanBinding((ConstraintLayout) view);
      }
      case 11:
        ((Router) ((NavigationHost) this.source).router.get()).navigate(NavigationTarget.START);
        return UnitValue.INSTANCE;
      case 12: {
        SheetSettings settings = (SheetSettings) this.source;
        // Copies enabled, appearance and visible from the settings, while the second flag is fixed
        // at true.
        return new DisplayOptions(settings.enabled, true, settings.appearance, settings.visible, 228);
      }
      case 13:
        return ((ScreenModel) this.source).state;
      case 14:
        return ((FormatterProvider) this.source).formatter();
      case 15:
        return (RequestOptions) this.source;
      case 16:
        return ((Boolean) ((ObservableState) ((ToggleHolder) this.source).checked).getValue())
            .booleanValue();
      case 17: {
        CleanupHandle cleanupHandle = (CleanupHandle) this.source;
        // A null handle is allowed and simply skipped.
        if (cleanupHandle != null) cleanupHandle.dispose();
        return UnitValue.INSTANCE;
      }
      case 18:
        return ((FormModel) this.source).fields;
      case 19: {
        Activity activity = ((HostedScreen) this.source).getHostActivity();
        // Returns null when the screen has no host activity or the activity has no window;
        // otherwise it returns the boxed status bar color.
        if (activity == null) return null;
        Window window = activity.getWindow();
        return window == null ? null : Integer.valueOf(window.getStatusBarColor());
      }
      case 20: {
        LoaderSpec loaderSpec = (LoaderSpec) this.source;
        // Builds the value with the spec's own factory and key, then wraps it in a LoaderResult.
        LoadedValue loadedValue = loaderSpec.factory.create(loaderSpec.key);
        return new LoaderResult(loadedValue);
      }
      case 21:
        return Preconditions.fromArray((Object[]) this.source);
      case 22:
        ((HostController) this.source).host().dismiss();
        return UnitValue.INSTANCE;
      case 23: {
        // The dismiss callback is optional; with none set, this branch only returns
        // UnitValue.INSTANCE.
        Thunk onDismiss = ((DialogState) this.source).onDismiss;
        if (onDismiss != null) {
          onDismiss.invoke();
        }
        return UnitValue.INSTANCE;
      }
      case 24:
        return ((Boolean) ((SwitchState) this.source).checked.getValue()).booleanValue();
      case 25:
        // Reads the publishable key from whatever configuration the provider currently supplies.
        return ((PaymentConfig) ((ValueProvider) this.source).get()).publishableKey;
      case 26:
        return
            ((PrefsHolder) this.source)
                .context.getSharedPreferences("DefaultPrefsRepository", Context.MODE_PRIVATE);
      case 27:
        return ((ItemModel) this.source).item.label();
      case 28:
        ((SheetViewModel) this.source).events.emit(SheetEvent.INSTANCE);
        return UnitValue.INSTANCE;
      default: {
        SelectionState selectionState =
            (SelectionState) ((ValueFlow) ((SelectionModel) this.source).selection).getValue();
        // True only when the current selection is a LinkSelection; a null selection state yields
        // false because null fails instanceof.
        return (selectionState != null ? selectionState.current : null) instanceof LinkSelection;
      }
    }
  }
}
