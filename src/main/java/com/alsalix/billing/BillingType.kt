package com.alsalix.billing

/** What a purchase buys: a one-time product (hint packs) or a subscription plan. */
enum class BillingType { IAP, SUBSCRIPTION }
