/*
 * Pairs an access token with a refresh token, both plain strings.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class RefreshTokenResponse(
  val access_token: String,
  val refresh_token: String
)
