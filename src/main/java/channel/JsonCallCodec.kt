package channel

import org.json.JSONArray
import org.json.JSONObject

/**
 * UTF-8 JSON: a call is {"method": name, "args": arguments}, a success [result] and an error
 * [code, message, details]. JSON arrays decode to ArrayList and objects to Map.
 */
open class JsonCallCodec : CallCodec {

    override fun decodeCall(message: ByteArray): Call {
        val json = JSONObject(String(message, Charsets.UTF_8))
        return Call(json.getString("method"), fromJson(json.opt("args")))
    }

    override fun encodeSuccess(result: Any?) = encode(listOf(result))

    override fun encodeError(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        encode(listOf(errorCode, errorMessage, errorDetails))

    private fun encode(envelope: List<Any?>) = JSONArray(envelope).toString().toByteArray(Charsets.UTF_8)

    private fun fromJson(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONArray -> (0 until value.length()).mapTo(ArrayList()) { fromJson(value.get(it)) }
        is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        else -> value
    }
}

/** The codec of the keyboard channel, whose answers are maps of held keys. */
class KeyboardCodec private constructor() : JsonCallCodec() {
    companion object {
        @JvmField
        val INSTANCE = KeyboardCodec()
    }
}

/** The codec of the navigation channel, whose calls carry route names and maps. */
class NavigationCodec private constructor() : JsonCallCodec() {
    companion object {
        @JvmField
        val INSTANCE = NavigationCodec()
    }
}
