/*
 * Holds ready-to-send header values; a null value means that header is left out.
 */
package com.pelrerix.boof_android_app.data.remote.api

data class AuthHeaders(
    val authorization: String? = null, // "Bearer <heimdall token>"
    val cookie: String? = null          // "token=<token>"
)
