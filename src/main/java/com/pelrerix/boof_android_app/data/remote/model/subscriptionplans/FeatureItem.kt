/*
 * Holds one feature entry: its model and method strings, two unchecked ints, and a nested
 * PlatformInfo.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscriptionplans

data class FeatureItem(
    val id: String,
    val model: String,
    val limit_count: Int,
    val interval_hour: Int,
    val method: String,
    val platform: PlatformInfo
)
