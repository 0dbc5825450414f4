/*
 * Holds a single refresh token string in a snake_case property.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class RefreshTokenRequest(
  val refresh_token: String
)
