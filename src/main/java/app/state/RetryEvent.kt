/*
 * A single-case event that asks for a retry.
 */
package app.state

sealed class RetryEvent {
    object Retry: RetryEvent()
}
