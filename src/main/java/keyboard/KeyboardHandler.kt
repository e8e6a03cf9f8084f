package keyboard

import channel.Call
import channel.CallHandler
import channel.Reply
import processtext.ProcessTextDelegate

/** Answers "getKeyboardState" with the keys held down, none here; other methods are not implemented. */
class KeyboardHandler(val owner: Any, val kind: Byte) : CallHandler {

    var processTextDelegate: ProcessTextDelegate? = null

    override fun onMethodCall(call: Call, result: Reply) {
        if (call.method == "getKeyboardState") {
            result.success(HashMap<Long, Long>())
        } else {
            result.notImplemented()
        }
    }
}
