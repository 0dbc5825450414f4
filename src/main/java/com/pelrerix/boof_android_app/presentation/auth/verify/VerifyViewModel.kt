/*
 * Drives the phone verification screen: it holds the entered code, a resend countdown, a loading
 * flag and an error message as state flows for the UI to observe. Submitting runs a chain of
 * network calls in order: verify the code, store the two returned tokens, call lazy verify with
 * the access token, then exchange the redirect token for a session token that is stored before
 * onSuccess runs. Each step stops the chain on failure by writing a message to error. Resending
 * reuses the phone from the last send or submit and is allowed only once a running countdown has
 * reached zero.
 */
package com.pelrerix.boof_android_app.presentation.auth.verify

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.pelrerix.boof_android_app.data.remote.model.auth.AuthResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.CodeRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.LazyVerifyResponse
import com.pelrerix.boof_android_app.data.remote.model.auth.LoginRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.OtpVerifyRequest
import com.pelrerix.boof_android_app.data.remote.model.auth.OtpVerifyResponse
import com.pelrerix.boof_android_app.domain.usecase.auth.LazyVerifyUseCase
import com.pelrerix.boof_android_app.domain.usecase.auth.SendOtpUseCase
import com.pelrerix.boof_android_app.domain.usecase.auth.VerifyOtpUseCase
import com.pelrerix.boof_android_app.domain.usecase.chat.SendCodeToBackendUseCase
import com.pelrerix.boof_android_app.util.SharedPrefs
import com.pelrerix.boof_android_app.util.normalizeIranMobile
import com.pelrerix.boof_android_app.util.sanitizeOtp
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VerifyViewModel @Inject constructor(
    private val app: Application,
    private val verifyOtpUseCase: VerifyOtpUseCase,
    private val sendOtpUseCase: SendOtpUseCase,
    private val lazyVerifyUseCase: LazyVerifyUseCase,
    private val sendRedirectTokenUseCase: SendCodeToBackendUseCase
) : AndroidViewModel(app) {

    /**
     * Holds the code after sanitizeOtp, so the UI always shows the sanitized form rather than the
     * raw typed text.
     */
    private val _otpCode = MutableStateFlow("")
    val otpCode: StateFlow<String> = _otpCode

    /**
     * Starts at 120 but does not tick until startCountdown is called.
     */
    private val _countdown = MutableStateFlow(120)
    val countdown: StateFlow<Int> = _countdown

    /**
     * Stays false until a countdown finishes, so resendCode does nothing before startCountdown has
     * run to the end.
     */
    private val _canResend = MutableStateFlow(false)
    val canResend: StateFlow<Boolean> = _canResend

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * Only one countdown coroutine is kept, so the timer cannot be decremented twice per second.
     */
    private var timerJob: Job? = null
    /**
     * Set on every resend attempt and after tokens are saved on submit, so resendCode can be
     * called without a number.
     */
    private var lastSentPhone: String? = null

    /**
     * Start a 120s countdown that enables resending when it finishes.
     */
    fun startCountdown() {
        // Cancels any running timer so a restart resets to 120 instead of running a second loop in
        // parallel.
        timerJob?.cancel()
        _canResend.value = false
        _countdown.value = 120

        timerJob = viewModelScope.launch {
            // One decrement per second, so canResend becomes true about 120 seconds after the
            // start.
            while (_countdown.value > 0) {
                delay(1000L)
                _countdown.value = _countdown.value - 1
            }
            _canResend.value = true
        }
    }

    /**
     * Update OTP field with the sanitized input.
     */
    fun onOtpChanged(value: String) {
        _otpCode.value = sanitizeOtp(value)
        _error.value = null
    }

    /**
     * Resend the OTP if allowed (after countdown ends).
     * Uses the last phone a code was sent to (or the one provided explicitly).
     */
    fun resendCode(phoneNumber: String? = null) {
        // With no argument and no earlier phone, it returns silently without setting an error.
        val raw = phoneNumber ?: lastSentPhone ?: return
        if (!_canResend.value) return

        val phone = normalizeIranMobile(raw)
        if (phone == null) {
            _error.value = "شماره موبایل نامعتبر است"
            return
        }

        _isLoading.value = true
        _error.value = null
        viewModelScope.launch {
            try {
                // Stored before the request, so the number is remembered even if this send fails.
                lastSentPhone = phone
                val response = sendOtpUseCase(LoginRequest(phone))
                if (response.isSuccessful) {
                    // This also sets canResend back to false, which blocks another resend until
                    // the new countdown ends.
                    startCountdown() // restart timer for next resend
                } else {
                    _error.value = response.errorBody()?.string() ?: "ارسال مجدد کد ناموفق بود"
                }
            } catch (e: Exception) {
                _error.value = e.message ?: "خطای شبکه"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Verify OTP, get tokens, call lazyVerify, and redirect token to the backend.
     */
    fun onSubmitCode(phoneNumber: String, onSuccess: () -> Unit = {}) {
        val phone = normalizeIranMobile(phoneNumber)
        if (phone == null) {
            _error.value = "شماره موبایل نامعتبر است"
            return
        }
        val code = sanitizeOtp(otpCode.value)
        // Codes shorter than five characters are rejected before any network call, and longer ones
        // are not rejected here.
        if (code.length < 5) {
            _error.value = "کد تایید باید ۵ رقم باشد"
            return
        }

        _isLoading.value = true
        _error.value = null
        viewModelScope.launch {
            try {
                // 1) Verify OTP at Heimdall
                val otpResp = verifyOtpUseCase(OtpVerifyRequest(phone, code))
                if (!otpResp.isSuccessful || otpResp.body() == null) {
                    _error.value = otpResp.errorBody()?.string() ?: "کد تایید نادرست است"
                    // Returning from launch still runs the finally block, so isLoading is cleared
                    // on every early exit.
                    return@launch
                }

                // The non-null assertion holds because a null body already returned above.
                val body = otpResp.body()!!
                val access = body.tokens.accessToken
                val refresh = body.tokens.refreshToken

                if (access.isNullOrBlank() || refresh.isNullOrBlank()) {
                    _error.value = "توکن دریافتی نامعتبر است"
                    return@launch
                }

                // 2) Persist tokens
                SharedPrefs.saveHeimdallToken(app, access)
                // Both tokens are saved before lazy verify, so they remain stored even if a later
                // step fails.
                SharedPrefs.saveHeimdallRefreshToken(app, refresh)
                lastSentPhone = phone

                // 3) Lazy verify (needs Bearer token)
                val bearer = if (access.startsWith("Bearer ", true)) access else "Bearer $access"
                val lazyResp = lazyVerifyUseCase(bearer)
                if (!lazyResp.isSuccessful || lazyResp.body() == null) {
                    _error.value = lazyResp.errorBody()?.string() ?: "خطا در lazyVerify"
                    return@launch
                }

                val redirectToken = lazyResp.body()!!.redirectPlatformToken
                if (redirectToken.isNullOrBlank()) {
                    _error.value = "توکن ریدایرکت نامعتبر است"
                    return@launch
                }

                // 4) Send redirect token to the backend
                val redirectResp = sendRedirectTokenUseCase(CodeRequest(redirectToken))
                // Success needs both a successful status and a body; otherwise the server's error
                // text is shown, or a fixed message if there is none.
                if (redirectResp.isSuccessful && redirectResp.body() != null) {
                    val token = redirectResp.body()!!.token
                    if (!token.isNullOrBlank()) {
                        // 5) Store backend token and continue
                        SharedPrefs.saveToken(app, token)
                        // Called only after the session token is stored, so the next screen can
                        // read it from SharedPrefs.
                        onSuccess()
                    } else {
                        _error.value = "توکن نشست نامعتبر است"
                    }
                } else {
                    _error.value = redirectResp.errorBody()?.string() ?: "رد توکن به بک‌اند ناموفق بود"
                }
            } catch (e: Exception) {
                // Only exceptions are logged; error responses from the server reach the UI through
                // error alone.
                Log.e("VerifyViewModel", "submit error", e)
                _error.value = e.message ?: "خطای شبکه"
            } finally {
                _isLoading.value = false
            }
        }
    }
}
