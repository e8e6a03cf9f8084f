package channel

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

/** Handles one message for a channel; reply takes the encoded answer, or null for none. */
fun interface MessageHandler {
    fun onMessage(message: ByteArray, reply: (ByteArray?) -> Unit)
}

/** Carries messages by channel name. */
interface Messenger {
    fun setMessageHandler(channel: String, handler: MessageHandler)
}

/** Turns a message into a call, and an answer into a message. */
interface CallCodec {
    fun decodeCall(message: ByteArray): Call
    fun encodeSuccess(result: Any?): ByteArray
    fun encodeError(errorCode: String, errorMessage: String?, errorDetails: Any?): ByteArray
}

/**
 * Registers [name] on [messenger]: each message is decoded into a [Call] for the handler, and its
 * answer is encoded back; notImplemented answers with no message. MultiHandler passes no
 * [taskQueue], so handlers run on the thread that hands in the message.
 */
class CallChannel(private val messenger: Messenger, private val name: String, private val codec: CallCodec, val taskQueue: Any?) {

    fun setHandler(handler: CallHandler) {
        messenger.setMessageHandler(name) { message, reply ->
            handler.onMethodCall(codec.decodeCall(message), object : Reply {
                override fun success(result: Any?) = reply(codec.encodeSuccess(result))

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                    reply(codec.encodeError(errorCode, errorMessage, errorDetails))

                override fun notImplemented() = reply(null)
            })
        }
    }
}
