package toggle;

public final class ToggleHolder {

  /** An ObservableState holding a Boolean. */
  public final Object checked;

  public ToggleHolder(Object checked) {

    this.checked = checked;
  }
}
