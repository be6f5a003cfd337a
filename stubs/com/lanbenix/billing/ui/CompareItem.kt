// Stand-in for the app maker's unpublished billing library: one row of the paywall's free/premium
// comparison (icon, text, included for free users).
package com.lanbenix.billing.ui

data class CompareItem(val iconRes: Int, val textRes: Int, val free: Boolean)
