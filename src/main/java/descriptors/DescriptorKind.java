/*
 * The kinds a descriptor can have; ElementsBuilder gives its "type" element STRING and its "value"
 * element CONTEXTUAL.
 */
package descriptors;

public enum DescriptorKind {
  STRING,
  CONTEXTUAL,
  POLYMORPHIC
}
