package navigation;

import java.util.function.Supplier;

public final class NavigationHost {

  /** Provides the Router, looked up when it is needed. */
  public final Supplier router;

  public NavigationHost(Supplier router) {

    this.router = router;
  }
}
