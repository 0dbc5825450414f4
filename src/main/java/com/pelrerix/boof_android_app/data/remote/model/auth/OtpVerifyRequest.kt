/*
 * Request body that pairs a phone number with the otp code to verify for it.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class OtpVerifyRequest(
    val cellphone: String,
    val otp: String
)
