package checks

object Assertions {

    /** Throws IllegalArgumentException with [message] when not [ok]. */
    fun checkArgument(message: String, ok: Boolean) {
        if (!ok) throw IllegalArgumentException(message)
    }

    /** Throws IllegalStateException with [message] when not [ok]. */
    fun checkState(message: String, ok: Boolean) {
        if (!ok) throw IllegalStateException(message)
    }
}
