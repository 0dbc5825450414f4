/*
 * Renders the chat composer: a list of pending file previews above a rounded input box that holds
 * a text field and a row with an attach menu, a voice button and a send button. The text and the
 * upload list come from ChatViewModel flows collected as Compose state, so any change in the view
 * model recomposes the bar. Typing goes back through onMessageChange, picked documents through
 * addSelectedFile, and removals through clearSelectedFile by list position. The bar never sends
 * anything itself; it only decides whether send is enabled and hands sending and voice input to
 * the caller's callbacks.
 */
package com.pelrerix.boof_android_app.presentation.chat.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelrerix.boof_android_app.domain.model.FileUploadUiState
import com.pelrerix.boof_android_app.presentation.chat.ChatViewModel
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.backgroundDark

@Composable
fun ChatInputBar(
    viewModel: ChatViewModel,
    onSend: () -> Unit,
    onVoiceInputClick: () -> Unit
) {
    // collectAsState subscribes to the flow for as long as this composable is in the composition,
    // and each new value triggers a recomposition.
    val message by viewModel.message.collectAsState()
    val uploads by viewModel.fileUploadUiList.collectAsState()

    // A file alone is enough to send. For example, a message of "  " with no uploads gives false,
    // and a blank message with one upload gives true.
    val canSend = message.isNotBlank() || uploads.isNotEmpty()

    // remember keeps the menu state across recompositions only; it is not saved across
    // configuration changes.
    var menuExpanded by remember { mutableStateOf(false) }


    // The launcher is registered on every composition, not only when the menu is open, as the
    // activity result API requires. If the user cancels, the list is empty and nothing is added;
    // otherwise each URI goes to the view model one at a time, in the order it was returned.
    val filePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenMultipleDocuments()
    ) { uris: List<Uri> ->
        uris.forEach(viewModel::addSelectedFile)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundDark)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Removal is by position, so the index captured here must still match the view model's
        // list when the clear button is tapped.
        uploads.forEachIndexed { index, file ->
            FilePreview(file = file) {
                viewModel.clearSelectedFile(index)
            }
            // A spacer follows every preview, including the last, so the input box is always 4dp
            // below the final file.
            Spacer(Modifier.height(4.dp))
        }

        // clip comes before border and background so that both follow the 24dp rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .border(1.dp, color = BoofTheme.colors.inputBorder, RoundedCornerShape(24.dp))
                .background(BoofTheme.colors.inputBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,

        ) {

            // All border and container colors are transparent so the field blends into the outer
            // box, which draws the visible frame. maxLines of 5 stops the field growing taller,
            // and longer text scrolls inside it.
            OutlinedTextField(
                value = message,
                onValueChange = viewModel::onMessageChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                placeholder = {
                    Text(
                        "پیام",
                        color = BoofTheme.colors.subtleText
                    )
                },
                maxLines = 5,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = BoofTheme.colors.textPrimary,
                    unfocusedTextColor = BoofTheme.colors.textPrimary,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    disabledBorderColor = Color.Transparent,
                    errorBorderColor = Color.Transparent,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                    errorContainerColor = Color.Transparent,
                    cursorColor = BoofTheme.colors.iconPrimary
                )
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(modifier = Modifier) {
                    // Tapping here only opens the menu. The DropdownMenu below is anchored to this
                    // Box, so it appears next to the button.
                    IconButton(onClick = { menuExpanded = true }) {
                        Icon(
                            imageVector = Icons.Default.AttachFile,
                            contentDescription = "Upload",
                            tint = BoofTheme.colors.iconPrimary
                        )
                    }

                    // onDismissRequest closes the menu when the user taps outside it or presses
                    // back.
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false },
                        modifier = Modifier
                            .background(
                                BoofTheme.colors.inputBackground,
                                RoundedCornerShape(12.dp)
                            )
                            .border(
                                1.dp,
                                BoofTheme.colors.inputBorder,
                                RoundedCornerShape(12.dp)
                            )
                    ) {
                        DropdownMenuItem(
                            text = {
                                Text(
                                    "فایل",
                                    color = BoofTheme.colors.textPrimary
                                )
                            },
                            onClick = {
                                filePickerLauncher.launch(arrayOf("*/*"))
                                menuExpanded = false
                            },
                            leadingIcon = {
                                Icon(
                                    imageVector = Icons.Default.AttachFile,
                                    contentDescription = null,
                                    tint = BoofTheme.colors.iconPrimary
                                )
                            }
                        )
                    }
                }

                // The weighted spacer takes all the free width, pushing the mic and send buttons
                // to the row's end.
                Spacer(Modifier.weight(1f))

                IconButton(onClick = onVoiceInputClick) {
                    Icon(
                        imageVector = Icons.Default.Mic,
                        contentDescription = "Voice Input",
                        tint = BoofTheme.colors.iconPrimary
                    )
                }

                // Send is disabled until canSend is true. Its disabled container uses the subtle
                // text color at 30% alpha. Clipping to CircleShape makes the container color fill
                // a circle instead of a square.
                IconButton(
                    onClick = onSend,
                    modifier = Modifier.clip(CircleShape),
                    enabled = canSend,
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = BoofTheme.colors.sendButtonBackground,
                        contentColor = BoofTheme.colors.background,
                        disabledContainerColor = BoofTheme.colors.subtleText.copy(alpha = 0.3f)
                    )
                ) {
                    // No tint is given, so the icon uses the contentColor set in iconButtonColors,
                    // which is the theme background color.
                    Icon(
                        imageVector = Icons.Default.ArrowUpward,
                        contentDescription = "Send",
                    )
                }
            }
        }

    }
}

/**
 * Draws one row per pending upload: name and size on the left, then an upload indicator, then a
 * clear button that calls onClear.
 */
@Composable
fun FilePreview(
    file: FileUploadUiState,
    onClear: () -> Unit
) {
    // Padding before background leaves a 4dp gap outside the rounded card. Padding after
    // background spaces the content inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .background(
                BoofTheme.colors.inputBackground,
                RoundedCornerShape(12.dp)

            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // weight(1f) gives the name and size all the width left over, so the indicator and the
        // clear button stay at the end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = file.name,
                color = BoofTheme.colors.textPrimary
            )
            // size is shown exactly as the state provides it, already formatted as text.
            Text(
                text = file.size,
                color = BoofTheme.colors.subtleText,
                style = MaterialTheme.typography.bodySmall
            )
        }

        // A small spinner shows while isUploading is true; once it becomes false, a text label
        // takes its place.
        if (file.isUploading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
            )
        } else
            Text(
                "فایل",
                color = BoofTheme.colors.iconPrimary
            )

        // The clear button works whether or not the upload is still in progress. It is shrunk to
        // 20dp to match the spinner's height.
        IconButton(onClick = onClear, modifier = Modifier.size(20.dp)) {
            Icon(
                imageVector = Icons.Default.Cancel,
                contentDescription = "حذف فایل",
                tint = BoofTheme.colors.subtleText,
            )
        }
    }
}
