package connections

import java.io.Serializable

/** What the bank account sheet is opened for. */
data class Configuration(val clientSecret: String, val publishableKey: String) : Serializable

/** A session the sheet goes on with. */
data class Session(val id: String) : Serializable
