/*
 * Exposes a model flow as a flow of profile images, pairing with ModelProfileImageCollector as
 * ModelNameFlow pairs with ModelNameCollector.
 */
package com.pelrerix.boof_android_app.presentation.chat

import androidx.compose.ui.graphics.ImageBitmap

import com.pelrerix.boof_android_app.data.remote.model.settings.ModelDto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ModelProfileImageFlow(
    private val upstream: Flow<ModelDto?>
) : Flow<ImageBitmap?> {
    override suspend fun collect(collector: FlowCollector<ImageBitmap?>) {
        // Each upstream emission yields exactly one image emission, null included, in the same
        // order.
        upstream.collect(ModelProfileImageCollector(collector))
    }
}
