/*
 * A value holding a version, publishable key and account id, compared field by field.
 */
package requests

data class RequestHeaders(val version: Int, val publishableKey: String, val accountId: String)
