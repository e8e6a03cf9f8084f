package engine

import channel.MessageHandler
import channel.Messenger

/** The messenger the engine's side talks to: it hands in a message for a channel and gets the reply back. */
class MessageDispatcher : Messenger {

    private val handlers = HashMap<String, MessageHandler>()

    override fun setMessageHandler(channel: String, handler: MessageHandler) {
        handlers[channel] = handler
    }

    /** Returns the encoded reply given while handling, or null when none was given (no handler, notImplemented). */
    fun dispatch(channel: String, message: ByteArray): ByteArray? {
        var answer: ByteArray? = null
        handlers[channel]?.onMessage(message) { answer = it }
        return answer
    }
}
