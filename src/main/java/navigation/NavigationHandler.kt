package navigation

import channel.Call
import channel.CallHandler
import channel.Reply

/** Acknowledges each navigation call with success and no value. */
class NavigationHandler : CallHandler {

    override fun onMethodCall(call: Call, result: Reply) {
        result.success(null)
    }
}
