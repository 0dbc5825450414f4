/*
 * Describes a user profile with identity, contact details and status; its timestamps stay as
 * unparsed strings.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class UserMeResponse(
  val id: String,
  val cellphone: String,
  val email: String,
  val name: String,
  val status: String,
  val created_at: String,
  val last_login: String,
  val referral_code: String
)
