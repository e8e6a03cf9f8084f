package networking;

import java.util.UUID;

/** The id that analytics events of this session carry. */
public final class AnalyticsSession {

  public static UUID sessionId = UUID.randomUUID();

  private AnalyticsSession() {}
}
