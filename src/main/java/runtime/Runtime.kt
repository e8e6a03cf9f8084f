package runtime

object Validation {

    /** Always throws an IllegalStateException with [message]. */
    fun fail(message: String) {
        throw IllegalStateException(message)
    }
}

/** The font families of a palette. */
class FontSet(val families: List<String>)
