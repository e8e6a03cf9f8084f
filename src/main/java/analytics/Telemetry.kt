package analytics

/** The ids a telemetry request carries. */
class AnalyticsEvent(val deviceId: String, val sessionId: String, val requestId: String)

/** A telemetry request body: its request id and its parameters. */
data class AppMetadata(val requestId: String, val params: Map<String, Any>)
