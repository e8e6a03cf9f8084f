package routes;

import java.util.ArrayList;

/** A route and its named arguments. */
public final class RouteSpec {

  public final String route;
  public final ArrayList arguments;

  public RouteSpec(String route, ArrayList arguments) {

    this.route = route;
    this.arguments = arguments;
  }
}
