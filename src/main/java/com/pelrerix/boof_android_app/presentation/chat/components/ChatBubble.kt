/*
 * Renders one chat message as a Compose bubble. While the message is loading it shows a shimmering
 * placeholder. Otherwise it lays out a row aligned by sender, holding an optional model avatar and
 * a bubble. The bubble shows either a decoded base64 image with a download action, or markdown
 * text followed by attached file names and a copy action. File names are pulled reflectively from
 * the message by two helpers, the shimmer is a drawing modifier driven by an infinite animation,
 * and each bubble owns a text-to-speech engine whose lifetime follows the composition: it is
 * created in a launched effect, configured in its init callback and shut down on dispose.
 */
package com.pelrerix.boof_android_app.presentation.chat.components

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.widget.Toast
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelrerix.boof_android_app.domain.model.ChatMessage
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.typography
import com.pelrerix.boof_android_app.util.ImageDownloader
import dev.jeziellago.compose.markdowntext.MarkdownText
import java.lang.reflect.Field
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun ChatBubble(chat: ChatMessage, onImageClick: (ImageBitmap) -> Unit) {
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    // User bubbles get the theme fill, while model bubbles stay transparent so only their content
    // shows against the screen.
    val bubbleColor = if (chat.isUser) BoofTheme.colors.chatBubbleUser else Color.Transparent
    // Called for every bubble, including the loading placeholder, so each ChatBubble instance
    // creates its own engine.
    val (tts, isSpeaking) = rememberTTSWithState()

    if (chat.isLoading) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
                .height(60.dp)
                .clip(RoundedCornerShape(12.dp))
                .shimmer(12.dp)
        )
    } else {
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = if (chat.isUser) Arrangement.End else Arrangement.Start
        ) {
            chat.modelImage?.let {
                // The avatar is drawn only for non-user messages that carry a modelImage; user
                // messages ignore it.
                if (!chat.isUser) {
                    Image(
                        bitmap = it,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 2.dp, end = 6.dp)
                            .size(24.dp)
                            .clip(CircleShape)
                    )
                }
            }

            Box(
                modifier = Modifier
                    .background(bubbleColor, shape = RoundedCornerShape(16.dp))
                    .padding(12.dp)
                    .widthIn(max = 280.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column {
                    // A non-empty imageBase64 takes priority over text: when it is present, the
                    // markdown, the file list and the copy action are not rendered.
                    if (!chat.imageBase64.isNullOrEmpty()) {
                        // A null result falls through the let to the red error markdown below, so
                        // a failed decode never leaves an empty bubble.
                        val imageBitmap = base64ToImageBitmap(chat.imageBase64)
                        imageBitmap?.let {
                            Image(
                                bitmap = it,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 150.dp, max = 300.dp) // ✅ ارتفاع حداقل و حداکثر
                                    .clip(RoundedCornerShape(12.dp))
                                    .clickable {
                                        // Hands the already-decoded bitmap to the caller, for
                                        // example to open a full-screen view.
                                        onImageClick(imageBitmap)
                                    }
                            )
                            Spacer(Modifier.height(8.dp))
                            Icon(
                                Icons.Outlined.FileDownload,
                                contentDescription = "دانلود تصویر",
                                modifier = Modifier
                                    .align(Alignment.End)
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickable {
                                        ImageDownloader.saveBitmapToDownloads(
                                            context,
                                            imageBitmap.asAndroidBitmap(),
                                            "boof_image_${System.currentTimeMillis()}.jpg"
                                        )
                                    }

                                    .padding(8.dp),
                                tint = BoofTheme.colors.iconPrimary
                            )
                        } ?: MarkdownText(
                            markdown = "❌ خطا در نمایش تصویر",
                            style = typography.bodyMedium.copy(color = Color.Red)
                        )
                    } else {
                        // Rendered as markdown, so the text may contain formatting syntax.
                        MarkdownText(
                            markdown = chat.text,
                            color = Color.DarkGray,
                            style = typography.bodyMedium
                        )

                        // ✅ banner چند فایل - تمام فایل‌ها در پایین پیام
                        val fileNames = remember(chat) { extractAttachedFileNames(chat) }
                        if (fileNames.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(8.dp))
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                fileNames.forEach { fileName ->
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = 4.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(
                                            imageVector = Icons.Filled.InsertDriveFile,
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(18.dp)
                                                .padding(end = 6.dp),
                                            tint = BoofTheme.colors.subtleText
                                        )
                                        Text(
                                            text = fileName,
                                            modifier = Modifier.weight(1f),
                                            color = BoofTheme.colors.subtleText,
                                            style = typography.bodySmall
                                        )
                                    }
                                }
                            }
                        }

                        // ✅ فقط اگر پیام متن دارد نمایش داده شود
                        if (chat.text.isNotBlank()) {
                            Spacer(modifier = Modifier.height(8.dp))
                            Row(
                                modifier = Modifier
                                    .align(Alignment.End)
                                    .padding(vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                IconButton(
                                    onClick = {
                                        clipboardManager.setText(AnnotatedString(chat.text))
                                        Toast.makeText(context, "متن کپی شد", Toast.LENGTH_SHORT).show()
                                    },
                                    modifier = Modifier.size(20.dp),
                                    content = ChatBubbleComposables.copyTextIcon
                                )
                            }
                        }

                    }
                }
            }
        }
    }

}

// Reads attached file names reflectively, first from "fileNames", then from the objects in "files".
private fun extractAttachedFileNames(message: ChatMessage): List<String> {
    // getDeclaredField throws if the message class has no such field, and runCatching turns that
    // into an empty list.
    val fromList: List<String> = runCatching {
        val field = message.javaClass.getDeclaredField("fileNames")
        field.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        (field.get(message) as? List<String>) ?: emptyList()
    }.getOrElse { emptyList() }
    // A non-empty fileNames list wins outright, and files is never read in that case.
    if (fromList.isNotEmpty()) return fromList

    // Elements of files are kept untyped, because they may be maps or arbitrary objects.
    val fromFiles: List<Any?> = runCatching {
        val field = message.javaClass.getDeclaredField("files")
        field.isAccessible = true
        (field.get(message) as? List<*>) ?: emptyList<Any?>()
    }.getOrElse { emptyList() }

    if (fromFiles.isEmpty()) return emptyList()

    // The order sets priority, and the first non-blank match wins. For example, a map with title
    // "a" and name "b" yields "b", because "name" is checked first, and "id" is used only when
    // nothing else is present.
    val possibleNameKeys = listOf(
        "name", "file_name", "filename", "originalName", "original_name", "title", "id"
    )

    // Null entries, and entries with no usable key, are dropped rather than shown as empty rows.
    return fromFiles.mapNotNull { fileObj ->
        if (fileObj == null) return@mapNotNull null

        when (fileObj) {
            is Map<*, *> -> {
                // For maps, only String values count, so a numeric id entry is skipped.
                for (k in possibleNameKeys) {
                    val v = fileObj[k]
                    if (v is String && v.isNotBlank()) return@mapNotNull v
                }
                null
            }
            else -> {
                // For other objects, each key is tried as a field name on the object's own class.
                for (k in possibleNameKeys) {
                    val v = readStringField(fileObj, k)
                    if (!v.isNullOrBlank()) return@mapNotNull v
                }
                null
            }
        }
    }.distinct()
}

/**
 * Returns a field's value only when it is a non-blank String. It returns null when the field is
 * absent, holds another type, or cannot be read.
 */
private fun readStringField(target: Any, fieldName: String): String? {
    return runCatching {
        // declaredFields lists only fields declared on the runtime class itself, so fields
        // inherited from a superclass are not found.
        val field: Field = target.javaClass.declaredFields
            .firstOrNull { it.name == fieldName }
            ?: return null

        field.isAccessible = true
        field.get(target) as? String
    }.getOrNull()?.takeIf { it.isNotBlank() }
}

/**
 * Paints a moving light band behind the node's content, for use as a loading placeholder.
 */
@Composable
fun Modifier.shimmer(cornerRadius: Dp = 0.dp): Modifier {
    val shimmerColors = listOf(
        Color.LightGray.copy(alpha = 0.3f),
        Color.White.copy(alpha = 0.6f),
        Color.LightGray.copy(alpha = 0.3f)
    )

    val transition = rememberInfiniteTransition(label = "Shimmer")
    // Moves the band from x = -400px to x = 1200px in 1600ms with ease-in-out, then restarts at
    // -400 rather than reversing.
    val translateAnim by transition.animateFloat(
        initialValue = -400f,
        targetValue = 1200f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1600, easing = FastOutSlowInEasing)
        ),
        label = "TranslateAnim"
    )

    // Reading translateAnim inside the cache block invalidates the cache on each animation frame,
    // so the brush is rebuilt with the new offset.
    return drawWithCache {
        // The gradient runs diagonally from (offset, 0) to (offset + width/1.5, height). On a
        // 300px-wide node at offset 100, it spans x = 100 to 300.
        val brush = Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(translateAnim, 0f),
            end = Offset(translateAnim + size.width / 1.5f, size.height)
        )
        val radiusPx = cornerRadius.toPx()
        onDrawWithContent {
            // The shimmer is drawn before drawContent, so any child content paints on top of it.
            drawRoundRect(
                brush = brush,
                size = size,
                cornerRadius = CornerRadius(radiusPx, radiusPx)
            )
            drawContent()
        }
    }
}

/**
 * Returns the engine, which stays null until initialization has been launched, together with a
 * speaking flag that the utterance listener keeps current.
 */
@Composable
fun rememberTTSWithState(): Pair<TextToSpeech?, MutableState<Boolean>> {
    val context = LocalContext.current
    val tts = remember { mutableStateOf<TextToSpeech?>(null) }
    val isSpeaking = remember { mutableStateOf(false) }

    // Remembered, so the same listener instance survives recompositions and is the one registered
    // on the engine.
    val listener = remember {
        object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                // Progress callbacks may arrive off the main thread, so each one hops to Main
                // before writing the Compose state.
                CoroutineScope(Dispatchers.Main).launch {
                    isSpeaking.value = true
                }
            }

            override fun onDone(utteranceId: String?) {
                CoroutineScope(Dispatchers.Main).launch {
                    isSpeaking.value = false
                }
            }

            /**
             * Only the deprecated single-argument onError is overridden, and it resets the flag
             * the same way onDone does.
             */
            @Deprecated("deprecated")
            override fun onError(utteranceId: String?) {
                CoroutineScope(Dispatchers.Main).launch {
                    isSpeaking.value = false
                }
            }
        }
    }

    LaunchedEffect(Unit) {
        // The init callback runs asynchronously after construction. Language and listener are
        // applied only when initialization reports SUCCESS, and otherwise the engine stays
        // unconfigured.
        tts.value = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // Sets Persian (Iran) as the speech locale.
                tts.value?.language = Locale("fa", "IR")
                tts.value?.setOnUtteranceProgressListener(listener)
            }
        }
    }

    DisposableEffect(Unit) {
        // Leaving the composition stops any current utterance and then shuts the engine down, in
        // that order.
        onDispose {
            tts.value?.stop()
            tts.value?.shutdown()
        }
    }

    // tts.value is read during composition, so assigning the engine triggers a recomposition and
    // the caller then receives the non-null instance.
    return Pair(tts.value, isSpeaking)
}
