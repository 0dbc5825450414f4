/*
 * The chat server's Ollama version reply, holding a single version string.
 */
package com.pelrerix.boof_android_app.data.remote.model.chat.Ollama

data class OllamaVersionResponse(
    val version: String
)
