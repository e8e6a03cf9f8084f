/*
 * An empty final class with no state; instances differ only by identity.
 */
package methods;

public final class LinkSelection {}
