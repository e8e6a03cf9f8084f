package sheet;

import flow.ValueFlow;

public final class SelectionModel {

  /** Holds the current SelectionState, or null. */
  public final ValueFlow selection;

  public SelectionModel(ValueFlow selection) {

    this.selection = selection;
  }
}
