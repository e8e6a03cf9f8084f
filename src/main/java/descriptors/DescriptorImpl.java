/*
 * Stores a descriptor's name, kind, type parameters and element lists as given, without copying
 * them; name() returns the stored name.
 */
package descriptors;

import java.util.List;

public final class DescriptorImpl implements Descriptor {

  public final String name;
  public final DescriptorKind kind;
  public final Descriptor[] typeParameters;
  /**
   * Names and descriptors match by index, because Builders.buildDescriptor and ElementsBuilder add
   * to both lists in step.
   */
  public final List<String> elementNames;
  public final List<Descriptor> elementDescriptors;

  public DescriptorImpl(
      String name,
      DescriptorKind kind,
      Descriptor[] typeParameters,
      List<String> elementNames,
      List<Descriptor> elementDescriptors) {

    this.name = name;
    this.kind = kind;
    this.typeParameters = typeParameters;
    this.elementNames = elementNames;
    this.elementDescriptors = elementDescriptors;
  }

  @Override
  public final String name() {

    return this.name;
  }
}
