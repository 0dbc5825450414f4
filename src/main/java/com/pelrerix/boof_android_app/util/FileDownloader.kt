/*
 * Hands a file download to the system DownloadManager, which saves it under the app's external
 * Downloads folder with the given file name. downloadFile returns the download ID that
 * DownloadManager queries and remove calls take.
 */
package com.pelrerix.boof_android_app.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class FileDownloader @Inject constructor(@ApplicationContext private val context: Context) {
    fun downloadFile(url: String, fileName: String, description: String): Long {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setDescription(description)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
        return (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
