/*
 * Shows a chat image over the whole window on a black backdrop, with a close button and a
 * download icon that saves the image to Downloads through ImageDownloader.
 */
package com.pelrerix.boof_android_app.presentation.chat.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pelrerix.boof_android_app.util.ImageDownloader

@Composable
fun FullScreenImageDialog(bitmap: ImageBitmap, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // usePlatformDefaultWidth = false lifts the platform's narrower dialog width, so the black box
    // with fillMaxSize covers the whole window.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            // ContentScale.Fit scales the whole image to fit inside the box while keeping its
            // aspect ratio, leaving black bands on the sides it does not fill.
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
            // The row is placed after the image inside the Box, so it is drawn on top of it and
            // gets the touches in the top-end corner.
            Row(modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)) {
                // The save is called directly from the click handler. The file name uses the
                // current time in milliseconds, so a time of 1700000000000 gives
                // boof_image_1700000000000.jpg, and two taps within the same millisecond produce
                // the same name.
                IconButton(onClick = {
                    ImageDownloader.saveBitmapToDownloads(
                        context,
                        bitmap.asAndroidBitmap(),
                        "boof_image_${System.currentTimeMillis()}.jpg"
                    )
                }) {
                    Icon(Icons.Outlined.FileDownload, contentDescription = "دانلود تصویر", tint = Color.White)
                }
                // The close button calls the same onDismiss as the back button or a tap outside
                // the dialog.
                IconButton(onClick = onDismiss, content = FullScreenImageDialogComposables.closeIcon)
            }
        }
    }
}
