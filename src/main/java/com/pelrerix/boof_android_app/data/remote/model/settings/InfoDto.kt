/*
 * Gson fills this from a model's info object, nesting the ParamsDto and MetaDto objects.
 */
package com.pelrerix.boof_android_app.data.remote.model.settings

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson leaves missing keys null; access_control is an untyped Any,
 * so callers must check its runtime type.
 */
data class InfoDto(
    @SerializedName("id") val id: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("base_model_id") val baseModelId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("params") val params: ParamsDto?,
    @SerializedName("meta") val meta: MetaDto?,
    @SerializedName("access_control") val accessControl: Any?,
    @SerializedName("is_active") val isActive: Boolean?,
    @SerializedName("updated_at") val updatedAt: Long?,
    @SerializedName("created_at") val createdAt: Long?
)
