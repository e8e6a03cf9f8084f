package results;

public final class Outcome {

  private Outcome() {}

  /** The error of a failed result; null for any other value. */
  public static Throwable exceptionOrNull(Object result) {

    return result instanceof Failure ? ((Failure) result).exception : null;
  }
}
