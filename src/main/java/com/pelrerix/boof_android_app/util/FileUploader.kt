/*
 * Uploads a picked file to the chat server as the multipart part "file" and reads a Uri's display
 * name and size through a ContentResolver. uploadFile runs on the IO dispatcher and reports the
 * server's UploadResponse or an error text through its callbacks.
 */
package com.pelrerix.boof_android_app.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.pelrerix.boof_android_app.data.remote.api.ChatApiService
import com.pelrerix.boof_android_app.data.remote.model.file.UploadResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class FileUploader @Inject constructor(
    private val chatApiService: ChatApiService,
    @ApplicationContext val context: Context
) {
    /**
     * Queries one column of the Uri and returns null if the query gives no cursor, the column is
     * missing, there is no row, or the value is null; the index is checked before moveToFirst, and
     * use closes the cursor either way.
     */
    private fun <T> column(resolver: ContentResolver, uri: Uri, name: String, read: (android.database.Cursor, Int) -> T): T? =
        resolver.query(uri, arrayOf(name), null, null, null)?.use { c ->
            c.getColumnIndex(name).takeIf { it >= 0 && c.moveToFirst() && !c.isNull(it) }?.let { read(c, it) }
        }

    fun getFileName(resolver: ContentResolver, uri: Uri): String =
        column(resolver, uri, OpenableColumns.DISPLAY_NAME) { c, i -> c.getString(i) } ?: uri.lastPathSegment ?: "file"

    /**
     * An unknown size gives 0.
     */
    fun getFileSize(resolver: ContentResolver, uri: Uri): Long =
        column(resolver, uri, OpenableColumns.SIZE) { c, i -> c.getLong(i) } ?: 0L

    /**
     * Uses 1024-based steps, with Locale.US to keep a dot as the decimal mark: 1023 gives "1023
     * B", 1536 gives "1.5 KB", and 1048576 gives "1.0 MB".
     */
    fun formatFileSize(size: Long): String = when {
        size >= 1024 * 1024 -> String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024))
        size >= 1024 -> String.format(Locale.US, "%.1f KB", size / 1024.0)
        else -> "$size B"
    }

    fun uploadFile(uri: Uri, onSuccess: (UploadResponse) -> Unit, onError: (String) -> Unit) {
        // Each call starts a new scope that no lifecycle cancels, and both callbacks run on an IO
        // thread, so callers must switch threads before touching UI state.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val resolver = context.contentResolver
                // Reads the whole file into memory; a null stream throws here and ends up in
                // onError below.
                val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
                // When the resolver knows no MIME type, the part is sent without a content type.
                val body = bytes.toRequestBody(resolver.getType(uri)?.toMediaTypeOrNull())
                val response = chatApiService.uploadFile(MultipartBody.Part.createFormData("file", getFileName(resolver, uri), body))
                val uploaded = response.body()
                // A non-2xx status or an empty body gives the error text with the HTTP status
                // code.
                if (response.isSuccessful && uploaded != null) onSuccess(uploaded)
                else onError("خطا در آپلود فایل (${response.code()})")
            } catch (e: Exception) {
                // Exceptions without a message fall back to the generic upload error text.
                onError(e.message ?: "خطا در آپلود فایل")
            }
        }
    }
}
