/*
 * Stores ready-made composable slots, mostly icons plus two text labels, for a chat input bar to
 * pass into its fields and buttons. Each is a stateless lambda held in a val, so one instance
 * serves every recomposition, and theme colours are read when it draws.
 */
package com.pelrerix.boof_android_app.presentation.chat.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.outlined.UploadFile
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelrerix.boof_android_app.ui.theme.BoofTheme

internal object ChatInputBarComposables {
    val messagePlaceholder: @Composable () -> Unit = {
        Text("پیام خود را بنویسید...", color = BoofTheme.colors.subtleText)
    }

    val attachFileIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Add,
            contentDescription = "Attach File",
            modifier = Modifier.size(28.dp),
            tint = BoofTheme.colors.iconPrimary)
    }

    val selectMultipleFilesLabel: @Composable () -> Unit = {
        Text("انتخاب چند فایل")
    }

    val uploadFileIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.UploadFile,
            contentDescription = "Select multiple files icon",
            tint = BoofTheme.colors.iconPrimary)
    }

    val voiceIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Mic,
            contentDescription = "Voice",
            tint = BoofTheme.colors.iconPrimary)
    }

    val sendIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = "Send Message")
    }

    val removeIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Close,
            contentDescription = "حذف",
            tint = Color.Gray)
    }
}
