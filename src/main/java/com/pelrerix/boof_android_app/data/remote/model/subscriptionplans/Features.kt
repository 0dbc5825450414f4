/*
 * Holds a plan's limits and advantages as two lists of plain strings.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscriptionplans

data class Features(
    val limits: List<String>,
    val advantages: List<String>
)
