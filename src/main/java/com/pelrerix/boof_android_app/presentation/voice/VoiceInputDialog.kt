/*
 * Shows a full-screen voice capture dialog driven by VoiceInputViewModel. It reads three state
 * flows from the model: the listening flag, the recognized text and the error. From them it
 * renders a pulsing marker, the captured text with a send button, or the error with a retry
 * button. On first composition it checks the microphone permission and either starts listening at
 * once or asks for it. Every way out calls stopListening before control returns through onDismiss
 * or onTextCaptured.
 */
package com.pelrerix.boof_android_app.presentation.voice

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.typography

/**
 * When no model is passed, viewModel() returns the instance held by the nearest
 * ViewModelStoreOwner, so the same model survives recomposition and configuration changes.
 */
@Composable
fun VoiceInputDialog(
    onDismiss: () -> Unit,
    onTextCaptured: (String) -> Unit,
    model: VoiceInputViewModel = viewModel()
) {
    // collectAsState turns each flow into Compose state, so every new emission recomposes only the
    // readers of that value.
    val isListening by model.isListening.collectAsState()
    val text by model.recognizedText.collectAsState()
    val error by model.error.collectAsState()

    val context = LocalContext.current
    // Starts false and is flipped to true inside the effect, so AnimatedVisibility sees a change
    // and plays its enter transition; setting it back to false plays the exit transition.
    var visible by remember { mutableStateOf(false) }

    // This callback runs after the system permission prompt. On denial it starts nothing and sets
    // no error, so the dialog stays on the first label with no pulse.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) model.startListening()
    }

    // Keyed on Unit, so it runs once each time the dialog enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) {
        visible = true
        val hasPermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        // For example, on a first launch without RECORD_AUDIO, the launcher opens the prompt and
        // listening starts only in the callback above; with the permission already granted,
        // startListening is called directly.
        if (!hasPermission) permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        else model.startListening()
    }

    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(300), initialAlpha = 0f) + scaleIn(initialScale = 0.9f),
        exit = fadeOut(animationSpec = tween(200), targetAlpha = 0f) + scaleOut(targetScale = 0.9f)
    ) {
        // Back presses and outside taps arrive here. Unlike the buttons below, this path leaves
        // visible unchanged and relies on the caller removing the composable in onDismiss.
        Dialog(
            onDismissRequest = {
                model.stopListening()
                model.clear()
                onDismiss()
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // Because usePlatformDefaultWidth is false, fillMaxSize covers the whole window rather
            // than the platform's default dialog width.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.95f))
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // isBlank makes both empty and whitespace-only text pick the first label.
                    Text(
                        text = if (text.isBlank()) "در حال گوش دادن..." else "متن ضبط‌شده:",
                        color = Color.White,
                        style = typography.bodyMedium
                    )

                    Spacer(Modifier.height(24.dp))

                    // The transition is created inside this branch, so it leaves composition and
                    // stops animating as soon as isListening turns false.
                    if (isListening) {
                        val infiniteTransition = rememberInfiniteTransition(label = "Pulse")
                        // Runs 1 to 1.3 over 800 ms and then back again in Reverse mode, so one
                        // full pulse lasts 1.6 s. The 150 dp circle therefore peaks at about 195
                        // dp drawn size.
                        val scale by infiniteTransition.animateFloat(
                            initialValue = 1f,
                            targetValue = 1.3f,
                            animationSpec = infiniteRepeatable(
                                animation = tween(800, easing = LinearEasing),
                                repeatMode = RepeatMode.Reverse
                            ),
                            label = "PulseAnim"
                        )

                        Box(
                            modifier = Modifier
                                .size(150.dp)
                                .graphicsLayer {
                                    // graphicsLayer scales at draw time without changing the
                                    // measured size, so the surrounding column does not shift
                                    // while pulsing. The inner 70 dp dot is scaled along with its
                                    // parent.
                                    scaleX = scale
                                    scaleY = scale
                                }
                                .clip(CircleShape)
                                .background(BoofTheme.colors.iconPrimary.copy(0.3f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(70.dp)
                                    .clip(CircleShape)
                                    .background(BoofTheme.colors.iconPrimary)
                            )
                        }
                    }

                    // This branch appears once recognition has produced non-blank text, and it can
                    // show at the same time as the pulse.
                    if (text.isNotBlank()) {
                        Spacer(Modifier.height(24.dp))
                        Text(
                            text = text,
                            color = Color.White,
                            style = typography.titleMedium
                        )

                        // Send stops listening, passes the current text, and hides the dialog
                        // through its exit animation. It does not call clear or onDismiss.
                        Spacer(Modifier.height(16.dp))
                        // Send button
                        Button(onClick = {
                            model.stopListening()
                            onTextCaptured(text)
                            visible = false
                        }) { Text("ارسال") }
                    }

                    if (error != null) {
                        Spacer(Modifier.height(24.dp))
                        Text(
                            text = error ?: "خطا",
                            color = Color.Red,
                            style = typography.bodyMedium
                        )
                        // Retry calls clear and then startListening, in that order, on the same
                        // model. The error branch stays visible until the model's error flow emits
                        // null.
                        Button(onClick = {
                            model.clear()
                            model.startListening()
                        }) { Text("امتحان مجدد") }
                    }

                    Spacer(Modifier.height(32.dp))
                    // Cancel runs stopListening and clear, then sets visible to false, then calls
                    // onDismiss.
                    TextButton(
                        onClick = {
                            model.stopListening()
                            model.clear()
                            visible = false
                            onDismiss()
                        }
                    ) {
                        Text("لغو", color = Color.White)
                    }
                }

                // This icon sits in the outer Box rather than the Column, so TopEnd alignment
                // overlays it on the corner. Its click runs the same four steps as Cancel.
                IconButton(
                    onClick = {
                        model.stopListening()
                        model.clear()
                        visible = false
                        onDismiss()
                    },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(16.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "بستن",
                        tint = Color.White
                    )
                }
            }
        }
    }
}
