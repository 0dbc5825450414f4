/*
 * Wraps the platform SpeechRecognizer so the UI can run Persian speech recognition and observe
 * three StateFlows: listening flag, recognized text and error message. startListening checks
 * availability and stops any running session. It then builds a new recognizer whose listener
 * writes into those flows, and starts it with a free-form fa-IR intent. stopListening and clear
 * reset state, and onCleared destroys the recognizer when the ViewModel ends.
 */
package com.pelrerix.boof_android_app.presentation.voice

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VoiceInputViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * The Application context keeps the recognizer and the availability check free of any Activity
     * reference.
     */
    private val context = getApplication<Application>()
    /**
     * This is null until the first startListening call and again after onCleared; each
     * startListening call destroys the previous instance and assigns a fresh one.
     */
    private var speechRecognizer: SpeechRecognizer? = null

    private val _isListening = MutableStateFlow(false)
    val isListening: StateFlow<Boolean> = _isListening.asStateFlow()

    private val _recognizedText = MutableStateFlow("")
    val recognizedText: StateFlow<String> = _recognizedText.asStateFlow()

    /**
     * Null means no error. It is set by the availability check or onError, and reset in
     * onReadyForSpeech and clear.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun startListening() {
        // When recognition is unavailable, this returns before any recognizer exists, so only the
        // error flow changes.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            _error.value = "قابلیت تشخیص صدا در این دستگاه موجود نیست."
            return
        }

        // توقف قبلی اگر در حال اجرا بود
        stopListening()
        speechRecognizer?.destroy()

        // ساخت SpeechRecognizer جدید
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(params: Bundle?) {
                    // isListening turns true only when the recognizer reports readiness, not when
                    // startListening returns.
                    _isListening.value = true
                    _error.value = null
                    Log.d("VoiceInput", "شروع ضبط صدا")
                }

                override fun onBeginningOfSpeech() {
                    Log.d("VoiceInput", "شروع صحبت کاربر")
                }

                override fun onRmsChanged(rmsdB: Float) {}

                override fun onBufferReceived(buffer: ByteArray?) {}

                override fun onEndOfSpeech() {
                    Log.d("VoiceInput", "پایان صحبت")
                }

                override fun onError(errorCode: Int) {
                    // Known codes map to fixed messages; for example, ERROR_NO_MATCH yields the
                    // no-match text. Any other code falls to else with the raw number appended.
                    val message = when (errorCode) {
                        SpeechRecognizer.ERROR_AUDIO -> "🎙 خطای ورودی صدا"
                        SpeechRecognizer.ERROR_CLIENT -> "📱 خطای کلاینت"
                        SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "🚫 مجوز دسترسی به میکروفون صادر نشده"
                        SpeechRecognizer.ERROR_NETWORK -> "🌐 خطای اتصال به اینترنت"
                        SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "⏱ خطای تایم‌اوت شبکه"
                        SpeechRecognizer.ERROR_NO_MATCH -> "❓ متنی تشخیص داده نشد"
                        SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "⏳ زمان ضبط تمام شد"
                        else -> "⚠️ خطای ناشناخته: $errorCode"
                    }
                    _error.value = message
                    _isListening.value = false
                    Log.e("VoiceInput", "خطا در ضبط صدا: $message")
                }

                override fun onResults(results: Bundle?) {
                    val data = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    // Only the first hypothesis is kept; a null bundle or an empty list gives an
                    // empty string.
                    _recognizedText.value = data?.firstOrNull() ?: ""
                    _isListening.value = false
                    Log.d("VoiceInput", "نتیجه: ${_recognizedText.value}")
                }

                override fun onPartialResults(partialResults: Bundle?) {}

                override fun onEvent(eventType: Int, params: Bundle?) {}
            })
        }

        // آماده‌سازی Intent برای ضبط صدا
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR")
            putExtra(RecognizerIntent.EXTRA_PROMPT, "لطفاً صحبت کنید...")
        }

        // The recognizer was just assigned above, so this call always reaches it.
        speechRecognizer?.startListening(intent)
    }

    fun stopListening() {
        // stopListening asks the recognizer to end capture, then cancel ends the session. Both are
        // skipped when no recognizer exists yet.
        speechRecognizer?.stopListening()
        speechRecognizer?.cancel()
        // This flag is reset here directly instead of waiting for a listener callback.
        _isListening.value = false
        Log.d("VoiceInput", "ضبط متوقف شد")
    }

    /**
     * Only the text and error flows reset; the listening flag and the recognizer are untouched.
     */
    fun clear() {
        _recognizedText.value = ""
        _error.value = null
    }

    override fun onCleared() {
        super.onCleared()
        // destroy releases the recognizer. Nulling the field afterwards keeps later calls from
        // reaching the destroyed instance.
        speechRecognizer?.destroy()
        speechRecognizer = null
        Log.d("VoiceInput", "speechRecognizer destroy شد")
    }
}
