/*
 * Carries the bank account sheet's launch argument and result. LaunchArgs pairs a configuration
 * with an optional session and is Serializable because Configuration and Session both are.
 * SheetLauncher presents the sheet, and ResultCallback passes the activity result unchanged to a
 * BankAccountCallback.
 */
package launcher

import androidx.activity.result.ActivityResultCallback
import bankaccount.BankAccountCallback
import com.stripe.android.financialconnections.launcher.FinancialConnectionsSheetForInstantDebitsContract
import connections.Configuration
import connections.Session
import java.io.Serializable

/** The launch argument of the bank account sheet. */
data class LaunchArgs(val configuration: Configuration, val session: Session?) : Serializable

interface SheetLauncher {
    /**
     * The session may be null, as it may in LaunchArgs.
     */
    fun present(configuration: Configuration, session: Session?)
}

/** Hands the sheet's result to [callback]. */
class ResultCallback(val kind: Int, private val callback: BankAccountCallback) :
    ActivityResultCallback<FinancialConnectionsSheetForInstantDebitsContract.Result> {

    override fun onActivityResult(result: FinancialConnectionsSheetForInstantDebitsContract.Result) {
        callback.onResult(result)
    }
}
