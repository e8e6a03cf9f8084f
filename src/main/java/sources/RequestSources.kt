package sources

import payments.AuthToken

/** Where a payment confirmation gets its key from. */
sealed interface RequestSource

class ServerSource(val key: String, val secret: String) : RequestSource

class ClientSource(val key: String, val secret: String, val session: SourceSession?) : RequestSource

class LocalSource(val key: String, val session: SourceSession?) : RequestSource

/** A signed-in session of a source. */
class SourceSession(val token: AuthToken)
