/*
 * Holds one LoadedValue, of the kind a LoaderSpec factory creates.
 */
package loaders;

import loaded.LoadedValue;

public final class LoaderResult {

  public final LoadedValue value;

  public LoaderResult(LoadedValue value) {

    this.value = value;
  }
}
