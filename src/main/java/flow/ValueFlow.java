package flow;

/** A value that readers can look at. */
public interface ValueFlow {

  Object getValue();
}
