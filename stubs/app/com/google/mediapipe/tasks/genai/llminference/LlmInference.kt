/*
 * Stand-in for MediaPipe's on-device LLM inference task, which is not served: only the members
 * LocalInferenceService calls. createFromOptions fails unless the model file exists;
 * generateResponseAsync answers at once, on the calling thread, with a reply computed from the
 * prompt ("مدل محلی: " and the prompt), handed to the listener in a few chunks with done true on
 * the last; close has nothing to release.
 */
package com.google.mediapipe.tasks.genai.llminference

import android.content.Context
import java.io.File

class LlmInference private constructor() {
    class LlmInferenceOptions private constructor(val modelPath: String) {
        class Builder {
            private var modelPath = ""
            fun setModelPath(path: String) = apply { modelPath = path }
            fun build() = LlmInferenceOptions(modelPath)
        }

        companion object {
            @JvmStatic fun builder() = Builder()
        }
    }

    fun generateResponseAsync(prompt: String, listener: (partialResult: String, done: Boolean) -> Unit) {
        val chunks = "مدل محلی: $prompt".chunked(8)
        chunks.forEachIndexed { i, chunk -> listener(chunk, i == chunks.lastIndex) }
    }

    fun close() {}

    companion object {
        @JvmStatic
        fun createFromOptions(context: Context, options: LlmInferenceOptions): LlmInference {
            require(File(options.modelPath).exists()) { "Model file not found: ${options.modelPath}" }
            return LlmInference()
        }
    }
}
