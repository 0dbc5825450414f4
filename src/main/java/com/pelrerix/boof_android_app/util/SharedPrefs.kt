/*
 * Keeps login tokens, the selected model and inference settings in app-private SharedPreferences
 * through static helpers that each take a Context. Most keys live in the "chat_prefs" file, but
 * the selected model id lives in a separate "prefs" file, so it must be read and written only
 * through its own pair of methods. clearAll wipes both files at logout. Writes use apply, which
 * queues the disk write but updates memory at once, so a read right after a save sees the new
 * value.
 */
package com.pelrerix.boof_android_app.util

import android.content.Context
import androidx.core.content.edit

object SharedPrefs {
    /**
     * Every key except the model id is stored in this file.
     */
    private const val PREFS_NAME = "chat_prefs"
    private const val KEY_TOKEN = "token"
    private const val REFRESH_TOKEN = "refresh_token"
    /**
     * These key strings are what sits on disk, so renaming one would make values already saved
     * unreachable.
     */
    private const val HEIMDAL_TOKEN = "heimdal_token"
    private const val HEIMDAL_REFRESH_TOKEN = "heimdal_refresh_token"
    private const val KEY_MODEL_ID = "selected_model_id"
    private const val KEY_LOCAL_MODEL_PATH = "local_model_path"
    private const val KEY_INFERENCE_MODE = "inference_mode"


    /// Login Prefs
    fun saveToken(context: Context, token: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_TOKEN, token).apply()
    }

    fun saveRefreshToken(context: Context, token: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(REFRESH_TOKEN, token).apply()
    }

    /**
     * Returns null when nothing was saved or after clearAll.
     */
    fun getToken(context: Context): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_TOKEN, null)
    }

    fun getRefreshToken(context: Context): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(REFRESH_TOKEN, null)
    }

    fun saveHeimdallToken(context: Context, token: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(HEIMDAL_TOKEN, token).apply()
    }

    fun saveHeimdallRefreshToken(context: Context, token: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(HEIMDAL_REFRESH_TOKEN, token).apply()
    }

    fun getHeimdallToken(context: Context): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(HEIMDAL_TOKEN, null)
    }

    fun getHeimdallRefreshToken(context: Context): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(HEIMDAL_REFRESH_TOKEN, null)
    }

    /// Model Prefs
    fun saveSelectedModelId(context: Context, modelId: String) {
        // Uses the separate "prefs" file, not chat_prefs; the ktx edit block applies its changes
        // when the block ends.
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        prefs.edit {
            putString(KEY_MODEL_ID, modelId)
        }
    }

    fun getSelectedModelId(context: Context): String? {
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        return prefs.getString(KEY_MODEL_ID, null)
    }

    fun saveLocalModelPath(context: Context, path: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Lives in chat_prefs, so clearAll removes it together with the tokens.
        prefs.edit { putString(KEY_LOCAL_MODEL_PATH, path) }
    }

    fun getLocalModelPath(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_LOCAL_MODEL_PATH, null)
    }

    // Inference Mode Prefs
    fun saveInferenceMode(context: Context, mode: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit { putString(KEY_INFERENCE_MODE, mode) }
    }

    /**
     * A missing key yields "ONLINE" rather than null, including right after clearAll.
     */
    fun getInferenceMode(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Default to ONLINE if not found
        return prefs.getString(KEY_INFERENCE_MODE, "ONLINE")
    }

    /// Logout
    fun clearAll(context: Context) {
        // Both files are cleared so that neither tokens nor the model choice outlive logout.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit { clear() }
        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        prefs.edit { clear() }
    }
}
