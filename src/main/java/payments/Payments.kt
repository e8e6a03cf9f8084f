package payments

/** An authentication token of a session. */
class AuthToken(val value: String)

/** The intent id in a client secret: the part before "_secret_". */
class PrimaryBody(secret: String) {
    val id = secret.substringBefore("_secret_")
}

/** The intent id in a client secret: the part before "_secret_". */
class SecondaryBody(secret: String) {
    val id = secret.substringBefore("_secret_")
}

/** What the service says of an intent. */
data class RequestResult(val id: String, val paid: Boolean)

/** How a confirmation is paid for. */
sealed interface RequestSpec

data class TokenRequestSpec(val clientSecret: String, val key: String, val secret: String, val tosShownAndAccepted: String, val token: AuthToken?) : RequestSpec

data class SimpleRequestSpec(val clientSecret: String, val key: String, val tosShownAndAccepted: String, val token: AuthToken?) : RequestSpec

/** The values of a new payment method, named after the values MultiHandler passes in. */
data class DetailedRequest(
    val primaryValue: String,
    val paymentUserAgent: String,
    val stripeAccount: String,
    val secondaryValue: String,
    val billingDetails: AuthToken?,
    val hCaptchaToken: String,
    val client: Int?,
    val clientSecret: String
)
