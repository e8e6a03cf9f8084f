package unnamed;

public final class Texts {

  private Texts() {}

  /** Appends value and end to builder and returns the text. */
  public static String appendAndClose(StringBuilder builder, Object value, String end) {

    return builder.append(value).append(end).toString();
  }
}
