package flow;

/** Exposes a MutableValueFlow's value to readers without letting them change it. */
public final class ReadOnlyValueFlow implements ValueFlow {

  public final MutableValueFlow flow;

  public ReadOnlyValueFlow(MutableValueFlow flow) {

    this.flow = flow;
  }

  @Override
  public final Object getValue() {

    return this.flow.getValue();
  }
}
