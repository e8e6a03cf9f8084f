package loaded;

/** What a loader's factory creates. */
public interface LoadedValue {}
