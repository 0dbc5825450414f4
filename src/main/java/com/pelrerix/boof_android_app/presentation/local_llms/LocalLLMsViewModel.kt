/*
 * Exposes a list of downloadable models and the progress of each model's download as state flows
 * for a UI to observe. Creating the view model fetches the list once and starts one polling loop
 * that lasts as long as the view model. downloadModel enqueues a file through FileDownloader and
 * records the returned download ID. The polling loop asks the system DownloadManager about every
 * recorded ID and turns each row's status into a DownloadState keyed by model ID. cancelDownload
 * and the loop both drop an ID once its download is over, which stops the loop polling it.
 */
package com.pelrerix.boof_android_app.presentation.local_llms

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.pelrerix.boof_android_app.data.remote.model.local_llm.LocalLLM
import com.pelrerix.boof_android_app.domain.usecase.settings.GetLocalLLMsUseCase
import com.pelrerix.boof_android_app.util.FileDownloader
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Takes the Application so it can reach the system download service without holding an activity
 * context.
 */
@HiltViewModel
class LocalLLMsViewModel @Inject constructor(
    private val app: Application,
    private val getLocalLLMsUseCase: GetLocalLLMsUseCase,
    private val fileDownloader: FileDownloader
) : AndroidViewModel(app) {
    /**
     * Empty until the first fetch succeeds, and stays empty if the fetch fails.
     */
    private val _models = MutableStateFlow<List<LocalLLM>>(emptyList())
    val models: StateFlow<List<LocalLLM>> = _models.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the latest message from fetching or from starting a download, and is cleared only when
     * a fetch begins.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // Map of Model ID -> DownloadState
    private val _downloadStates = MutableStateFlow<Map<String, DownloadState>>(emptyMap())
    /**
     * A model with no entry has not been started in this view model, and the UI can treat it like
     * Idle.
     */
    val downloadStates: StateFlow<Map<String, DownloadState>> = _downloadStates.asStateFlow()

    private val downloadManager =
        app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    // Map Download ID (Long) -> Model ID (String) to track active downloads
    private val activeDownloads = mutableMapOf<Long, String>()

    /**
     * Both calls only launch coroutines, so construction does not wait on the network or on the
     * download service.
     */
    init {
        fetchLocalLLMs()
        observeDownloadProgress()
    }

    private fun fetchLocalLLMs() {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            try {
                val response = getLocalLLMsUseCase()
                if (response.isSuccessful) {
                    // A successful response with no body is shown as an empty list, not as an
                    // error.
                    _models.value = response.body() ?: emptyList()
                } else {
                    _error.value = "Error fetching models: ${response.message()}"
                }
            } catch (e: Exception) {
                _error.value = "Failed to connect: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * A model whose state is Failed or Idle can be started again, and the retry gets a new
     * download ID.
     */
    fun downloadModel(model: LocalLLM) {
        // Stops a second tap from enqueuing the same file twice, and stops a finished model from
        // being downloaded again.
        if (_downloadStates.value[model.id] is DownloadState.Downloading ||
            _downloadStates.value[model.id] is DownloadState.Finished
        ) return

        try {
            // Any exception here is reported through error, and then neither activeDownloads nor
            // downloadStates changes.
            val downloadId = fileDownloader.downloadFile(
                url = model.downloadUrl,
                fileName = model.fileName,
                description = model.name
            )

            activeDownloads[downloadId] = model.id

            // Immediate UI update
            _downloadStates.update { map ->
                map + (model.id to DownloadState.Downloading(0L, 0L))
            }

            Log.d("Download", "Enqueued download for ${model.fileName} with ID: $downloadId")

        } catch (e: Exception) {
            Log.e("Download", "Failed to start download", e)
            _error.value = "Failed to start download: ${e.message}"
        }
    }

    fun cancelDownload(modelId: String) {
        // Looks up the ID by model ID. If the download has already succeeded or failed, the loop
        // has removed the entry, so the call does nothing.
        val downloadId = activeDownloads.entries.find { it.value == modelId }?.key
        if (downloadId != null) {
            // DownloadManager.remove cancels the download and deletes any partial file.
            downloadManager.remove(downloadId)
            activeDownloads.remove(downloadId)
            _downloadStates.update { map -> map + (modelId to DownloadState.Idle) }
            Log.d("Download", "Cancelled download for model ID: $modelId")
        }
    }

    private fun observeDownloadProgress() {
        viewModelScope.launch {
            while (isActive) {
                // Copies the keys so that removing finished IDs inside the loop below does not
                // change the set being queried.
                val ids = activeDownloads.keys.toLongArray()
                if (ids.isEmpty()) {
                    delay(1000)
                    continue
                }

                // Spreads the array so that one cursor covers every tracked download.
                val query = DownloadManager.Query().setFilterById(*ids)
                val seen = mutableSetOf<Long>()
                downloadManager.query(query).use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val idCol = cursor.getColumnIndex(DownloadManager.COLUMN_ID)
                            val downloadId = cursor.getLong(idCol)
                            seen += downloadId
                            // In a Kotlin do-while loop, continue jumps to the moveToNext check,
                            // so a row with no tracked model is skipped.
                            val modelId = activeDownloads[downloadId] ?: continue

                            val statusCol = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                            val sizeCol = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                            val bytesCol = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)

                            val status = cursor.getInt(statusCol)
                            val total = cursor.getLong(sizeCol)
                            val bytes = cursor.getLong(bytesCol)

                            // Statuses with no branch here, such as paused, leave the model's last
                            // state unchanged.
                            when (status) {
                                // A queued download looks the same as a download that has just
                                // started with no size known, so the UI cannot tell them apart.
                                DownloadManager.STATUS_PENDING -> {
                                    _downloadStates.update { map ->
                                        map + (modelId to DownloadState.Downloading(0L, 0L))
                                    }
                                }

                                DownloadManager.STATUS_RUNNING -> {
                                    _downloadStates.update { map ->
                                        map + (modelId to DownloadState.Downloading(bytes, total))
                                    }
                                }

                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    _downloadStates.update { map ->
                                        map + (modelId to DownloadState.Finished)
                                    }
                                    // The Finished state stays in the map after the ID stops being
                                    // polled, and that is what keeps downloadModel from starting
                                    // it again.
                                    activeDownloads.remove(downloadId)
                                }

                                DownloadManager.STATUS_FAILED -> {
                                    val reasonCol = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                                    // The raw reason code from DownloadManager goes into the
                                    // message without being interpreted.
                                    val reason = cursor.getInt(reasonCol)
                                    _downloadStates.update { map ->
                                        map + (modelId to DownloadState.Failed("Error code: $reason"))
                                    }
                                    activeDownloads.remove(downloadId)
                                }
                            }
                        } while (cursor.moveToNext())
                    }
                }
                // A download removed outside the app has no row any more: it is dropped and its
                // model goes back to Idle, so it can be started again.
                (ids.toSet() - seen).forEach { id ->
                    activeDownloads.remove(id)?.let { modelId -> _downloadStates.update { it + (modelId to DownloadState.Idle) } }
                }
                // Tracked downloads are polled twice a second, and an empty set is checked once a
                // second.
                delay(500)
            }
        }
    }
}
