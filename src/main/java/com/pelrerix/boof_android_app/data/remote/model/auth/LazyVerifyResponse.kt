/*
 * Holds one token. SerializedName maps the JSON key redirect_platform_token onto the camelCase
 * property.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class LazyVerifyResponse(
    @SerializedName("redirect_platform_token")
    val redirectPlatformToken: String
)
