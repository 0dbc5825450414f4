/*
 * Gathers app and device descriptors as plain strings, each with a fixed fallback so callers
 * always get a non-null value.
 */
package com.pelrerix.boof_android_app.data.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class DeviceInfoProvider @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * runCatching turns a lookup failure, such as a missing package, into "unknown", and a null
     * versionName gives the same result.
     */
    fun appVersion(): String = runCatching {
        val pi: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        pi.versionName ?: "unknown"
    }.getOrDefault("unknown")

    fun appBuild(): String = runCatching {
        val pi = context.packageManager.getPackageInfo(context.packageName, 0)
        pi.longVersionCode.toString()
    }.getOrDefault("0")

    fun platform(): String = "android"

    /**
     * Joins manufacturer and model with a space, e.g. "X" and "Y1" give "X Y1"; a blank result
     * becomes "unknown".
     */
    fun deviceModel(): String =
        listOfNotNull(Build.MANUFACTURER, Build.MODEL).joinToString(" ").trim()
            .ifBlank { "unknown" }

    /**
     * Produces the release name followed by the API level, e.g. "14 (34)".
     */
    fun osVersion(): String =
        "${Build.VERSION.RELEASE ?: "unknown"} (${Build.VERSION.SDK_INT})"

    /**
     * Device identifier based on ANDROID_ID; it can change after a factory reset.
     */
    @SuppressLint("HardwareIds")
    fun deviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
}
