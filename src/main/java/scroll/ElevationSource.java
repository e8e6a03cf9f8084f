package scroll;

/** Gives a toolbar its elevation from how far the content has scrolled. */
public final class ElevationSource {

  public final Offset offset;

  public ElevationSource(Offset offset) {

    this.offset = offset;
  }

  /** The current scroll offset. */
  public interface Offset {

    int current();
  }
}
