package channel

import org.json.JSONArray
import org.json.JSONObject

/** A method call as the codec decoded it. */
class Call(val method: String, val arguments: Any?)

/** Answers one call: a value, an error, or that the method is not known. */
interface Reply {
    fun success(result: Any?)
    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    fun notImplemented()
}

interface CallHandler {
    fun onMethodCall(call: Call, result: Reply)
}

/** Handles one message; reply takes the encoded answer, or null for none. */
fun interface MessageHandler {
    fun onMessage(message: ByteArray, reply: (ByteArray?) -> Unit)
}

/** Carries messages by channel name. */
interface Messenger {
    fun setMessageHandler(channel: String, handler: MessageHandler)
}

/**
 * UTF-8 JSON: a call is {"method": name, "args": arguments}, a success [result] and an error
 * [code, message, details]. JSON arrays decode to ArrayList and objects to Map.
 */
open class JsonCallCodec {

    fun decodeCall(message: ByteArray): Call {
        val json = JSONObject(String(message, Charsets.UTF_8))
        return Call(json.getString("method"), fromJson(json.opt("args")))
    }

    fun encode(envelope: List<Any?>) = JSONArray(envelope).toString().toByteArray(Charsets.UTF_8)

    private fun fromJson(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONArray -> (0 until value.length()).mapTo(ArrayList()) { fromJson(value.get(it)) }
        is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        else -> value
    }
}

/** The keyboard channel's codec; its answers are maps of held keys. */
class KeyboardCodec private constructor() : JsonCallCodec() {
    companion object {
        @JvmField
        val INSTANCE = KeyboardCodec()
    }
}

/** The navigation channel's codec; its calls carry route names and maps. */
class NavigationCodec private constructor() : JsonCallCodec() {
    companion object {
        @JvmField
        val INSTANCE = NavigationCodec()
    }
}

/**
 * Registers [name] on [messenger]: each message is decoded into a [Call] for the handler, and its
 * answer encoded back; notImplemented answers with no message. MultiHandler passes no
 * [taskQueue], so handlers run on the thread that hands in the message.
 */
class CallChannel(private val messenger: Messenger, private val name: String, private val codec: JsonCallCodec, val taskQueue: Any?) {

    fun setHandler(handler: CallHandler) {
        messenger.setMessageHandler(name) { message, reply ->
            handler.onMethodCall(codec.decodeCall(message), object : Reply {
                override fun success(result: Any?) = reply(codec.encode(listOf(result)))

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                    reply(codec.encode(listOf(errorCode, errorMessage, errorDetails)))

                override fun notImplemented() = reply(null)
            })
        }
    }
}
