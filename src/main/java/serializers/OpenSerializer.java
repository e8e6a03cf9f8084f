package serializers;

/** Serializes values of baseClass and its subclasses. */
public final class OpenSerializer {

  public final Class baseClass;

  public OpenSerializer(Class baseClass) {

    this.baseClass = baseClass;
  }
}
