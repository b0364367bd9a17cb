/*
 * Single-method callback; onResult receives a value of type T.
 */
package common

/** Hands on the result of a job that ends later. */
interface ResultCallback<T> {
    fun onResult(result: T)
}
