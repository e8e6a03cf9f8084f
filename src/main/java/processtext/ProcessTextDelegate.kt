package processtext

import channel.Reply

/** Implemented by the library's caller: offers text actions and runs them. */
interface ProcessTextDelegate {

    /** The actions on offer, label by id. */
    fun queryTextActions(): Map<String, String>

    /** Runs action [id] on [text] and answers through [result]. */
    fun processTextAction(id: String, text: String, readOnly: Boolean, result: Reply)
}
