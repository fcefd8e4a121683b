/*
 * Two billing states, Idle and Ready, each a single shared object.
 */
package com.alsalix.billing

sealed class BillingState {
    object Idle : BillingState()
    object Ready : BillingState()
}
