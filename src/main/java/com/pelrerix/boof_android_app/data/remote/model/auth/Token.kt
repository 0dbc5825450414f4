/*
 * The access and refresh token pair inside an OTP verify reply; either may be null when the server
 * leaves it out, so callers check both before storing them.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class Token(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?
)
