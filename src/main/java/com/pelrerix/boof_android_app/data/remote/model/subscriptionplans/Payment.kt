/*
 * Holds a payment record in which tracking code, reference id and status may be null.
 */
package com.pelrerix.boof_android_app.data.remote.model.subscriptionplans

data class Payment(
    val id: String,
    val amount: Int,
    val tracking_code: String?,
    val reference_id: String?,
    val callback_url: String,
    val status: String?
)
