package callbacks;

import descriptors.Descriptor;
import descriptors.DescriptorImpl;
import descriptors.DescriptorKind;

import java.util.ArrayList;
import java.util.List;

import serializers.OpenSerializer;

/**
 * Adds the elements of a descriptor. Kind 2 is the polymorphic value: its type name as a string,
 * then the value itself, a contextual descriptor named for the serializer's base class.
 */
public final class ElementsBuilder {

  public final int kind;
  public final OpenSerializer serializer;

  public ElementsBuilder(int kind, OpenSerializer serializer) {

    this.kind = kind;
    this.serializer = serializer;
  }

  public final void addElements(List<String> names, List<Descriptor> descriptors) {

    names.add("type");
    descriptors.add(
        new DescriptorImpl(
            "kotlin.String", DescriptorKind.STRING, new Descriptor[0], new ArrayList<>(),
            new ArrayList<>()));
    names.add("value");
    descriptors.add(
        new DescriptorImpl(
            "kotlinx.serialization.Polymorphic<" + this.serializer.baseClass.getSimpleName() + ">",
            DescriptorKind.CONTEXTUAL, new Descriptor[0], new ArrayList<>(), new ArrayList<>()));
  }
}
