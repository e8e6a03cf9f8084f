/*
 * Nests three holders: a ScreenHolder keeps a ViewModel, the ViewModel keeps an Interactor, and
 * the Interactor keeps a ValueFlow, so viewModel.interactor.stateFlow.getValue() reads the current
 * state.
 */
package inject;

import flow.ValueFlow;

/** Holds a screen's view model, whose interactor publishes the screen's state. */
public final class ScreenHolder {

  public final ViewModel viewModel;

  public ScreenHolder(ViewModel viewModel) {

    this.viewModel = viewModel;
  }

  public static final class ViewModel {

    public final Interactor interactor;

    public ViewModel(Interactor interactor) {

      this.interactor = interactor;
    }
  }

  public static final class Interactor {

    public final ValueFlow stateFlow;

    public Interactor(ValueFlow stateFlow) {

      this.stateFlow = stateFlow;
    }
  }
}
