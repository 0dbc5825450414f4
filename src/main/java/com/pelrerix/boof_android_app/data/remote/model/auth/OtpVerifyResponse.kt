/*
 * Carries the issued tokens and whether the account is already registered.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class OtpVerifyResponse(
  @SerializedName("tokens")
  val tokens: Token,

  @SerializedName("is_registered")
  val isRegistered: Boolean
)
