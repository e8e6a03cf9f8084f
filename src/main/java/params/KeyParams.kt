package params

/** How many public keys are expected and the byte length of each. */
class KeyParams(val keyCount: Int, val keyLength: Int)
