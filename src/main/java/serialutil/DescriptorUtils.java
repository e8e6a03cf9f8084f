package serialutil;

import descriptors.Descriptor;
import descriptors.DescriptorImpl;

public final class DescriptorUtils {

  private DescriptorUtils() {}

  /** The descriptor's hash over its name, its elements and the given type parameters. */
  public static int combine(DescriptorImpl descriptor, Descriptor[] typeParameters) {

    int result = descriptor.name.hashCode();
    result = 31 * result + descriptor.elementNames.hashCode();
    for (Descriptor element : descriptor.elementDescriptors) {
      result = 31 * result + element.name().hashCode();
    }
    for (Descriptor typeParameter : typeParameters) {
      result = 31 * result + typeParameter.name().hashCode();
    }
    return result;
  }
}
