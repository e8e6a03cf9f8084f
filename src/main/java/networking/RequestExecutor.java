package networking;

/** Runs API requests. */
public final class RequestExecutor {}
