package uistate

/** A UI state, ordered by the input it answers. */
sealed class UiState(val inputSequence: Int)

class ValueState(inputSequence: Int, val value: Any?) : UiState(inputSequence)

class FinishedState(inputSequence: Int) : UiState(inputSequence)

class ErrorState(inputSequence: Int, val message: String) : UiState(inputSequence)

object StateConstants {

    /** The state before any input; it is replaced by whatever comes. */
    @JvmField
    val INITIAL: UiState = ValueState(0, null)
}
