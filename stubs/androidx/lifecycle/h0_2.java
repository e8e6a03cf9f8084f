/*
 * Stand-in for the app's saved-state handle, kept under its obfuscated name h0_2, which no served
 * package has: b(key) gives the value stored under key or null, e(value, key) stores value.
 */
package androidx.lifecycle;

import java.util.HashMap;

public final class h0_2 {

  private final HashMap<String, Object> values = new HashMap<>();

  public final Object b(String key) {

    return this.values.get(key);
  }

  public final void e(Object value, String key) {

    this.values.put(key, value);
  }
}
