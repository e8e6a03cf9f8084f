/*
 * Produces a non-null value of any type through create.
 */
package factory

interface ValueFactory {
    fun create(): Any
}
