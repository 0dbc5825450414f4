/*
 * Finds the model whose id equals the selected id in a given list.
 */
package com.pelrerix.boof_android_app.presentation.chat

import com.pelrerix.boof_android_app.data.remote.model.settings.ModelDto

class SelectedModelLookup {
    suspend operator fun invoke(models: List<ModelDto>, selectedId: String): ModelDto? {
        // Returns the first match in list order; an empty list or no match gives null.
        for (model in models) {
            if (model.id == selectedId) return model
        }
        return null
    }
}
