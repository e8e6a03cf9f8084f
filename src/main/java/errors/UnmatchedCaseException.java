package errors;

/** Thrown when a value is of none of the types a switch over types expects. */
public final class UnmatchedCaseException extends RuntimeException {}
