/*
 * Holds the user's profile, token and permissions from the auth endpoint; only expires_at may be
 * null.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class AuthResponse(
    val id: String,
    val email: String,
    val name: String,
    val role: String,
    val profile_image_url: String,
    val token: String,
    val token_type: String,
    val expires_at: String?,
    val permissions: Permissions
)
