package routes;

import java.util.Map;

public final class RouteFormatter {

  private RouteFormatter() {}

  /** The route with each entry appended as a query parameter, in map order. */
  public static String format(String route, Map<?, ?> arguments) {

    StringBuilder builder = new StringBuilder(route);
    char separator = '?';
    for (Map.Entry<?, ?> entry : arguments.entrySet()) {
      builder.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
      separator = '&';
    }
    return builder.toString();
  }
}
