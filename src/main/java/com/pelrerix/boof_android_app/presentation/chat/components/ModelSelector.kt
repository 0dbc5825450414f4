/*
 * Shows a rounded dropdown that displays the currently selected chat model and lets the user
 * choose another from a list, plus the on-device model when its path is stored and an entry that
 * opens the local models screen. ModelSelector keeps only the open/closed menu state and the arrow
 * animation; the selected id comes from the caller, and new choices go back through
 * onModelSelected. While loading, a shimmering skeleton replaces the control. Each row and the
 * collapsed label are drawn by ModelIconAndName, which decodes a model's base64 avatar through
 * base64ToImageBitmap and caches the result per image string.
 */
package com.pelrerix.boof_android_app.presentation.chat.components

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.pelrerix.boof_android_app.data.remote.model.settings.ModelDto
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.typography
import com.pelrerix.boof_android_app.util.SharedPrefs

@Composable
fun ModelSelector(
    selectedModelId: String?,
    models: List<ModelDto>,
    onModelSelected: (String) -> Unit,
    isLoading: Boolean = false,
    onManageLocalLLMsClicked: () -> Unit
) {
    // Drives both the menu's visibility and the arrow's target angle, so toggling this one value
    // keeps the two in step.
    var expanded by remember { mutableStateOf(false) }

    val context = LocalContext.current
    val localModelPath = remember {
        SharedPrefs.getLocalModelPath(context)
    }

    // Declared ahead of the loading return, so the remembered state of expanded and angle is still
    // kept while the skeleton is shown.
    val angle by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(durationMillis = 300),
        label = "DropdownArrowAnimation"
    )

    // Only the skeleton is composed while loading, so the menu cannot be opened until models
    // arrive.
    if (isLoading) {
        ModelSelectorLoadingSkeleton()
        return
    }

    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.TopStart)
    ) {
        Surface(
            modifier = Modifier
                .height(40.dp)
                .clip(CircleShape)
                .border(width = 1.dp, shape = CircleShape, color = BoofTheme.colors.inputBorder)
                .clickable { expanded = !expanded },
            shape = CircleShape,
            color = Color.Transparent,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // "local" is checked first because the local model is not an entry in models and
                // has no avatar, so it is drawn through the isLocal branch with a null model.
                if (selectedModelId == "local") {
                    ModelIconAndName(null, true)
                } else {
                    // find returns the first match. A null selectedModelId can still match a model
                    // whose id is null, and any id not in the list falls through to the
                    // placeholder text.
                    val selectedModel = models.find { it.id == selectedModelId }
                    if (selectedModel != null) {
                        ModelIconAndName(selectedModel)
                    } else {
                        Text(
                            "انتخاب مدل",
                            color = BoofTheme.colors.textSecondary,
                            style = typography.bodyMedium
                        )
                    }
                }

                Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    contentDescription = "Open model selection menu",
                    modifier = Modifier.graphicsLayer { rotationZ = angle },
                    tint = BoofTheme.colors.textSecondary
                )
            }
        }


        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(
                    BoofTheme.colors.inputBackground,
                RoundedCornerShape(12.dp))
                .border(1.dp, BoofTheme.colors.inputBorder, RoundedCornerShape(12.dp))
        ) {
            // Each model becomes one menu item. A model with a null id reports an empty string.
            // The check mark appears on every item whose id equals selectedModelId, so it never
            // appears when "local" is selected.
            models.forEach { model ->
                DropdownMenuItem(
                    text = { ModelIconAndName(model) },
                    onClick = {
                        onModelSelected(model.id ?: "")
                        expanded = false },
                    trailingIcon = { if (model.id == selectedModelId) Icon(
                        Icons.Default.Check,
                        contentDescription = "Selected",
                        tint = BoofTheme.colors.accent
                    ) }
                )

            }
            // The on-device model is offered only while a local model path is stored.
            if (localModelPath != null) DropdownMenuItem(
                text = { ModelIconAndName(null, true) },
                onClick = { onModelSelected("local"); expanded = false })
            DropdownMenuItem(
                text = { Text("مدیریت مدل‌های محلی", color = BoofTheme.colors.textPrimary, style = typography.bodyMedium) },
                onClick = { onManageLocalLLMsClicked(); expanded = false })
        }

    }
}

/**
 * Matches the selector's 40 dp rounded shape, with a 24 dp circle and an 80 by 16 dp bar standing
 * in for the avatar and the name, so the layout does not jump when loading ends.
 */
@Composable
private fun ModelSelectorLoadingSkeleton() {
    Row(
        modifier = Modifier
            .height(40.dp)
            .clip(CircleShape)
            .background(BoofTheme.colors.inputBackground)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .shimmer()
        )
        Box(
            modifier = Modifier
                .height(16.dp)
                .width(80.dp)
                .clip(RoundedCornerShape(4.dp))
                .shimmer()
        )
    }
}


/**
 * isLocal takes priority over model. With isLocal false and a null model, the Row renders empty.
 */
@Composable
fun ModelIconAndName(model: ModelDto?, isLocal: Boolean = false) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (isLocal) {
            Icon(
                imageVector = Icons.Default.Memory,
                contentDescription = "Local Model",
                modifier = Modifier.size(24.dp),
                tint = BoofTheme.colors.textPrimary
            )
            Text("gemma 2", color = BoofTheme.colors.textPrimary, style = typography.bodyMedium)
        } else if (model != null) {
            // Show the actual model profile image
            model.info?.meta?.profileImageUrl?.let { imageUrl ->
                if (imageUrl.isNotEmpty()) {
                    // Keyed on imageUrl so decoding runs once per distinct string, not on every
                    // recomposition. A failed decode gives null, which skips the image while the
                    // name is still shown.
                    val imageBitmap = remember(imageUrl) {
                        base64ToImageBitmap(imageUrl)
                    }
                    imageBitmap?.let {
                        Image(
                            bitmap = it,
                            contentDescription = model.name,
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                        )
                    }
                }
            }
            Text(
                model.name ?: "Unknown",
                color = BoofTheme.colors.textPrimary,
                style = typography.bodyMedium
            )
        }
    }
}


/**
 * Returns null on any failure instead of throwing, so callers only need a null check.
 */
fun base64ToImageBitmap(base64: String): ImageBitmap? {
    return try {
        // For "data:image/png;base64,XXXX" this keeps "XXXX". A string with no comma is returned
        // whole, so plain base64 is also accepted.
        val pureBase64 = base64.substringAfter(",")
        // Base64.decode throws IllegalArgumentException on malformed input, which the catch below
        // turns into null.
        val bytes = Base64.decode(pureBase64, Base64.DEFAULT)
        // decodeByteArray returns null when the bytes are not a supported image, and the safe call
        // passes that null through.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
