/*
 * Converts each emitted model into an optional profile image and forwards it downstream.
 */
package com.pelrerix.boof_android_app.presentation.chat

import androidx.compose.ui.graphics.ImageBitmap

import com.pelrerix.boof_android_app.data.remote.model.settings.ModelDto
import com.pelrerix.boof_android_app.presentation.chat.components.base64ToImageBitmap

import kotlinx.coroutines.flow.FlowCollector

class ModelProfileImageCollector(
    private val downstream: FlowCollector<ImageBitmap?>
) : FlowCollector<ModelDto?> {
    override suspend fun emit(value: ModelDto?) {
        // The profileImageUrl value is decoded as base64 text, not fetched, and a null at any step
        // gives a null bitmap, which is still emitted.
        val imageBitmap = value?.info?.meta?.profileImageUrl?.let { base64ToImageBitmap(it) }
        downstream.emit(imageBitmap)
    }
}
