/*
 * Wraps a MediaPipe LlmInference engine that is loaded from a model file on disk, and offers its
 * output either as a Flow of partial text or as one suspended full response. The constructor first
 * checks that the file exists and then builds the engine; if building fails, the error is only
 * logged and the engine stays null. Both generation methods rely on the engine's async callback,
 * which delivers text chunks together with a done flag. close releases the engine, so it belongs
 * after the last generation call.
 */
package com.pelrerix.boof_android_app.util

import android.content.Context
import android.util.Log
import com.google.mediapipe.tasks.genai.llminference.LlmInference
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

class LocalInferenceService(context: Context, modelPath: String) {

    /**
     * Stays null unless engine creation in init succeeds; both generation methods then fail with
     * IllegalStateException.
     */
    private var llmInference: LlmInference? = null

    init {
        // 1. Validate File Existence
        val modelFile = File(modelPath)
        // A missing path fails fast with IllegalArgumentException before MediaPipe is touched, so
        // the caller sees it, unlike load errors below.
        if (!modelFile.exists()) {
            throw IllegalArgumentException("Model file does not exist at path: $modelPath")
        }

        try {
            // 2. Initialize LlmInference from File
            llmInference = LlmInference.createFromOptions(
                context,
                LlmInference.LlmInferenceOptions.builder()
                    .setModelPath(modelFile.absolutePath)
                    .build()
            )
        } catch (e: Exception) {
            // Load errors are logged but not rethrown, so the object is still constructed with
            // llmInference left null.
            Log.e("LocalInferenceService", "Failed to load model: ${e.message}")
        }
    }

    /**
     * Generates a streaming response using Kotlin Flow.
     */
    fun generateResponseStream(prompt: String): Flow<String> = callbackFlow {
        // 1. Launch IO Job
        val job = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Each chunk is offered with trySend, which does not suspend inside the engine
                // callback; when done is true the channel closes, so collection ends normally.
                llmInference?.generateResponseAsync(prompt) { partialResult, done ->
                    // Emit data
                    trySend(partialResult)

                    if (done) {
                        // Close channel only after AI signals 'done'
                        close()
                    }
                } ?: close(IllegalStateException("LLM Inference not initialized."))
            } catch (e: Exception) {
                // Report the error, then close with exception to propagate it to the Flow collector
                trySend("Error during inference: ${e.message}")
                // Closing with the exception makes the collector receive the error text first and
                // then have the exception thrown.
                close(e)
            }
        }

        // 2. Handle Cleanup
        // When Flow is closed or cancelled, stop the IO job.
        awaitClose {
            job.cancel()
        }
    }

    /**
     * Suspend function to generate a full response at once.
     */
    suspend fun generateResponse(prompt: String): String = suspendCancellableCoroutine { continuation ->
        val inference = llmInference
        if (inference == null) {
            continuation.resumeWithException(IllegalStateException("LLM Inference not initialized."))
            return@suspendCancellableCoroutine
        }

        // Collects every chunk so the whole text is returned at once, e.g. chunks "Hel" then "lo"
        // with done resume with "Hello".
        val builder = StringBuilder()

        inference.generateResponseAsync(prompt) { partialResult, done ->
            builder.append(partialResult)

            if (done) {
                // Resumes only while the caller is still waiting, so a call that was already
                // cancelled is not resumed.
                if (continuation.isActive) {
                    continuation.resume(builder.toString())
                }
            }
        }
    }

    /**
     * Clean up resource.
     */
    fun close() {
        // The safe call makes close do nothing when the model never loaded.
        llmInference?.close()
    }
}
