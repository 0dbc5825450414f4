/*
 * Shows the downloadable local models from LocalLLMsViewModel as a list of cards, a centered
 * spinner while the list loads, and the view model's error text above the list. Each card shows
 * its model's download state: a download button when idle, progress with a cancel button while
 * downloading, a finished text, or the failure reason with a retry button. The back arrow pops the
 * back stack.
 */
package com.pelrerix.boof_android_app.presentation.local_llms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.pelrerix.boof_android_app.data.remote.model.local_llm.LocalLLM
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.typography

/**
 * The view model defaults to hiltViewModel(), which takes it from the nearest ViewModelStoreOwner;
 * a caller can pass its own instance instead.
 */
@Composable
fun LocalLLMsScreen(navController: NavHostController, model: LocalLLMsViewModel = hiltViewModel()) {
    // Each of the four StateFlows is collected separately, and a change in any one of them
    // recomposes the whole screen.
    val models by model.models.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val error by model.error.collectAsState()
    val downloadStates by model.downloadStates.collectAsState()
    val colors = BoofTheme.colors

    Scaffold(topBar = {
        TopAppBar(
            title = { Text("مدل‌های محلی", style = typography.titleMedium) },
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, "backIcon")
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colors.background,
                titleContentColor = colors.textPrimary,
                navigationIconContentColor = colors.textPrimary
            )
        )
    }, containerColor = colors.background) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp)) {
            // The error text sits above whichever branch follows, so it stays visible next to the
            // spinner or the list.
            error?.let { Text(it, color = Color.Red, style = typography.bodyMedium) }
            // Loading takes priority over everything else. The empty message shows only when there
            // is no error, so an error with an empty list shows the error text above a LazyColumn
            // with no items.
            if (isLoading) {
                Box(Modifier.fillMaxSize()) {
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = colors.accent)
                }
            } else if (models.isEmpty() && error == null) {
                Text("مدلی برای دانلود وجود ندارد", color = colors.textSecondary, style = typography.bodyMedium)
            } else {
                // Keying items by model id ties each card's composition to its model when the list
                // changes. Ids must be unique, because LazyColumn throws on duplicate keys.
                LazyColumn(
                    contentPadding = PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // A model with no entry in downloadStates has not been started and shows as Idle.
                    items(models, key = { it.id }) { llm ->
                        LocalLLMCard(
                            llm,
                            downloadStates[llm.id] ?: DownloadState.Idle,
                            onDownload = { model.downloadModel(llm) },
                            onCancel = { model.cancelDownload(llm.id) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The card holds no state of its own: the caller passes the state and both callbacks, and
 * onDownload serves both the first download and the retry.
 */
@Composable
private fun LocalLLMCard(llm: LocalLLM, state: DownloadState, onDownload: () -> Unit, onCancel: () -> Unit) {
    val colors = BoofTheme.colors
    ElevatedCard(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.elevatedCardColors(containerColor = colors.cardBackground)
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(llm.name, color = colors.textPrimary, style = typography.titleMedium)
            Text(llm.description, color = colors.textSecondary, style = typography.bodySmall)
            // The size is shown in decimal megabytes using integer division, so 4_368_438_272
            // bytes shows as 4368 and anything under 1_000_000 bytes shows as 0.
            Text(
                "${llm.params} · ${llm.quantization} · ${llm.sizeInBytes / 1_000_000} مگابایت",
                color = colors.subtleText,
                style = typography.bodySmall
            )
            // The when covers every DownloadState subtype with no else branch, so adding a subtype
            // makes this fail to compile until it is handled here.
            when (state) {
                DownloadState.Idle -> Button(onClick = onDownload) { Text("دانلود") }
                // Total is 0 while the size is still unknown, and the bar then runs without a value.
                is DownloadState.Downloading -> {
                    if (state.total > 0) {
                        // The lambda form reads the fraction when the bar draws. Converting bytes
                        // to Float makes the division fractional, so 250 of 1000 gives 0.25.
                        LinearProgressIndicator({ state.bytes.toFloat() / state.total }, Modifier.fillMaxWidth(), color = colors.accent)
                        // This is Long arithmetic with the multiply done before the divide: 250 *
                        // 100 / 1000 = 25. Dividing first would give 250 / 1000 = 0, which times
                        // 100 is still 0.
                        Text("در حال دانلود: ${state.bytes * 100 / state.total}٪", color = colors.textSecondary, style = typography.bodySmall)
                    } else {
                        // With no progress value, the bar runs its indeterminate animation.
                        LinearProgressIndicator(Modifier.fillMaxWidth(), color = colors.accent)
                        Text("در انتظار دانلود...", color = colors.textSecondary, style = typography.bodySmall)
                    }
                    // The cancel button shows in both branches, so a download can be cancelled
                    // before its size is known.
                    TextButton(onClick = onCancel) { Text("لغو", color = colors.accent) }
                }
                // A finished card offers no button, so nothing can be started again from it.
                DownloadState.Finished -> Text("دانلود کامل شد", color = colors.accent, style = typography.bodyMedium)
                is DownloadState.Failed -> {
                    Text("دانلود ناموفق بود: ${state.message}", color = Color.Red, style = typography.bodySmall)
                    // Retry calls the same onDownload as the Idle button.
                    Button(onClick = onDownload) { Text("دانلود دوباره") }
                }
            }
        }
    }
}
