/*
 * Request body that carries only the phone number, under the key cellphone.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class LoginRequest(
    val cellphone: String
)
