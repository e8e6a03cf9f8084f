package flow;

import state.ObservableState;

/** A value holder whose value is replaced by each emit. */
public final class MutableValueFlow implements ValueFlow, ObservableState {

  private volatile Object value;

  public MutableValueFlow(Object value) {

    this.value = value;
  }

  @Override
  public final Object getValue() {

    return this.value;
  }

  public final void emit(Object value) {

    this.value = value;
  }
}
