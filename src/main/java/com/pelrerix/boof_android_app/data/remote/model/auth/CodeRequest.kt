/*
 * Request body for the chat server's hub auth call: the redirect token from lazy verify, sent under
 * the key code.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class CodeRequest(
    val code: String
)
