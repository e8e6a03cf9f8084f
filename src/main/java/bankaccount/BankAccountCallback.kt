package bankaccount

import com.stripe.android.financialconnections.launcher.FinancialConnectionsSheetForInstantDebitsContract

/** Implemented by the library's caller: receives the bank account sheet's result. */
fun interface BankAccountCallback {
    fun onResult(result: FinancialConnectionsSheetForInstantDebitsContract.Result)
}
