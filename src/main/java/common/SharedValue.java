package common;

/** A value shared across screens. */
public final class SharedValue {}
