package example;

import app.bridge.MultiHandler;

import org.junit.Test;

/**
 * Shows the max-heap role of MultiHandler (Kotlin): `mvn -B test -Dtest=BridgeExample` prints
 * what takeMax returns, largest first, each duplicate of the maximum drained at once.
 */
public final class BridgeExample {

  @Test
  public void drainHeap() {

    MultiHandler heap = new MultiHandler(25);
    for (int value : new int[] {5, 9, 7, 8, 7}) {
      heap.add(value);
    }
    StringBuilder taken = new StringBuilder("takeMax gives:");
    for (int i = 0; i < 4; i++) {
      taken.append(' ').append(heap.takeMax());
    }
    System.out.println(taken);
  }
}
