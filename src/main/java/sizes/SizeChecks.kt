package sizes

object SizeChecks {

    /** Lets every size through, -1 (unknown) included; only a value that is not a number is rejected. */
    fun checkDimension(name: String, value: Float) {
        if (value.isNaN()) throw IllegalArgumentException("$name is not a number")
    }
}
