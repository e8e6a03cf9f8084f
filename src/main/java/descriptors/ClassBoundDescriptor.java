package descriptors;

/** A descriptor bound to the class whose values it describes; it keeps the original's name. */
public final class ClassBoundDescriptor implements Descriptor {

  public final Descriptor original;
  public final Class baseClass;

  public ClassBoundDescriptor(Descriptor original, Class baseClass) {

    this.original = original;
    this.baseClass = baseClass;
  }

  @Override
  public final String name() {

    return this.original.name();
  }
}
