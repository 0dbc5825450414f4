/*
 * Adapts a stream of optional models into display names for a downstream string collector.
 */
package com.pelrerix.boof_android_app.presentation.chat

import com.pelrerix.boof_android_app.data.remote.model.settings.ModelDto

import kotlinx.coroutines.flow.FlowCollector

class ModelNameCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<ModelDto?> {
    override suspend fun emit(value: ModelDto?) {
        // A null model and a model with a null name both fall back to the same fixed default name.
        downstream.emit(value?.name ?: "شابوف")
    }
}
