/*
 * One choice in a completion reply: its position and returned message.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.completions

data class CompletionsChoice(
    val index: Int,
    val message: CompletionsMessagePart
)
