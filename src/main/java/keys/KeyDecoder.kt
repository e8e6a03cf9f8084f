package keys

import java.math.BigInteger

object KeyDecoder {

    /** Reads each key as an unsigned big-endian number. */
    fun decodeKeys(arrays: Array<ByteArray>): List<BigInteger> = arrays.map { BigInteger(1, it) }
}
