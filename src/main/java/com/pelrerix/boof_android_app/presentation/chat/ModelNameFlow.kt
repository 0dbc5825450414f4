/*
 * Turns a flow of optional models into a flow of names by wrapping each collector in
 * ModelNameCollector.
 */
package com.pelrerix.boof_android_app.presentation.chat

import com.pelrerix.boof_android_app.data.remote.model.settings.ModelDto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ModelNameFlow(
    private val upstream: Flow<ModelDto?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Nothing runs until collect is called, and each call collects the upstream again.
        upstream.collect(ModelNameCollector(collector))
    }
}
