package descriptors;

/** Describes the shape of a serialized value. */
public interface Descriptor {

  String name();
}
