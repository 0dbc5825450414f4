/*
 * One reply choice plus finish and stop reasons, either of which may be null.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.completions

data class OWUIChoice(
    val index: Int,
    val message: OWUIMessage,
    val finish_reason: String?,
    val stop_reason: String?
)
