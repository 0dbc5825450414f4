/*
 * Declares an empty class with no fields, so it carries no response data.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

class CodeResponse(
)
