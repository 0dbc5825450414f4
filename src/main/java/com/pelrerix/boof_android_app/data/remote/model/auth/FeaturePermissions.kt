/*
 * Required Boolean flags for the extra features a user may use.
 */
package com.pelrerix.boof_android_app.data.remote.model.auth

data class FeaturePermissions(
    val direct_tool_servers: Boolean,
    val web_search: Boolean,
    val image_generation: Boolean,
    val code_interpreter: Boolean
)
