package builders;

import callbacks.ElementsBuilder;

import descriptors.Descriptor;
import descriptors.DescriptorImpl;
import descriptors.DescriptorKind;

import java.util.ArrayList;

import results.Failure;

public final class Builders {

  private Builders() {}

  /** Wraps a thrown error as a failed result. */
  public static Failure failureOf(Throwable exception) {

    return new Failure(exception);
  }

  /** Builds a descriptor whose elements the builder adds, in the order it adds them. */
  public static DescriptorImpl buildDescriptor(
      String name,
      DescriptorKind kind,
      Descriptor[] typeParameters,
      ElementsBuilder elementsBuilder) {

    ArrayList<String> elementNames = new ArrayList<>();
    ArrayList<Descriptor> elementDescriptors = new ArrayList<>();
    elementsBuilder.addElements(elementNames, elementDescriptors);
    return new DescriptorImpl(name, kind, typeParameters, elementNames, elementDescriptors);
  }
}
