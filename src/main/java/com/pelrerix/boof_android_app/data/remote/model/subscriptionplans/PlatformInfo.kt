/*
 * Holds the platform details that each FeatureItem nests, all as non-null strings.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscriptionplans

data class PlatformInfo(
    val id: String,
    val name: String,
    val slug: String,
    val description: String
)
