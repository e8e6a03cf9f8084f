package selection;

public final class SelectionState {

  /** The selected method; may be null. */
  public final Object current;

  public SelectionState(Object current) {

    this.current = current;
  }
}
