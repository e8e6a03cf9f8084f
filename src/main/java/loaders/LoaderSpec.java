package loaders;

import loaded.LoadedValue;

/** A key and the factory that creates the value loaded for it. */
public final class LoaderSpec {

  public final Factory factory;
  public final Object key;

  public LoaderSpec(Factory factory, Object key) {

    this.factory = factory;
    this.key = key;
  }

  public interface Factory {

    LoadedValue create(Object key);
  }
}
