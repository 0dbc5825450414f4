/*
 * Wraps the data array of model entries; null when absent.
 */
package com.pelrerix.boof_android_app.data.remote.model.settings

import com.google.gson.annotations.SerializedName

data class ModelsResponse(
    @SerializedName("data") val data: List<ModelDto>?
)
