package units;

/** A size in density-independent pixels. */
public final class Dimension {

  public final float value;

  public Dimension(float value) {

    this.value = value;
  }
}
