/*
 * Reply to an OTP send request. The app only checks the status code, so the body carries just an
 * optional message.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class LoginResponse(
    val message: String? = null
)
