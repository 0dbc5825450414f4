/*
 * The download state of one local model as LocalLLMsViewModel reports it: not started or
 * cancelled, running with bytes so far out of total (both 0 while the size is unknown), finished,
 * or failed with a message.
 */
package com.pelrerix.boof_android_app.presentation.local_llms

sealed class DownloadState {
    object Idle : DownloadState()
    data class Downloading(val bytes: Long, val total: Long) : DownloadState()
    object Finished : DownloadState()
    data class Failed(val message: String) : DownloadState()
}
