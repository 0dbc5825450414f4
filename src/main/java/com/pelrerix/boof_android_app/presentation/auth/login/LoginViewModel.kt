/*
 * Stores the typed phone number, and on submit normalizes and checks it before sending an OTP
 * request in viewModelScope. Input and error text are StateFlows, while loading and success are
 * Compose state that the screen reads directly. Only onSubmit starts a request, and each call
 * launches a new one.
 */
package com.pelrerix.boof_android_app.presentation.auth.login

import android.app.Application

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.pelrerix.boof_android_app.data.remote.model.auth.LoginRequest
import com.pelrerix.boof_android_app.domain.usecase.auth.SendOtpUseCase
import com.pelrerix.boof_android_app.util.normalizeIranMobile

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel of the login screen. Holds the form state (the entered phone number
 * and any validation or error message) and triggers the OTP request through
 * [SendOtpUseCase] when the user submits, reporting loading and success back to
 * the screen via Compose state.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val sendOtpUseCase: SendOtpUseCase,
    app: Application
) : AndroidViewModel(app) {

    private val _phoneNumber = MutableStateFlow("")
    val phoneNumber: StateFlow<String> = _phoneNumber

    /**
     * An empty string means there is no message, and any non-blank text is shown as the error.
     */
    private val _loginState = MutableStateFlow("")
    val loginState: StateFlow<String> = _loginState

    var isLoading by mutableStateOf(false)
        private set

    var isOtpSentSuccessfully by mutableStateOf(false)
        private set

    fun onPhoneNumberChanged(value: String) {
        _phoneNumber.value = value
        // Any edit clears the last error, so the message always belongs to the most recent submit.
        if (_loginState.value.isNotBlank()) {
            _loginState.value = ""
        }
    }

    fun onSubmit() {
        val normalizedPhone = normalizeIranMobile(phoneNumber.value.trim())
        // A null result from normalizeIranMobile means the number is rejected, and no request is
        // sent.
        if (normalizedPhone == null) {
            _loginState.value = "شماره موبایل نامعتبر است"
            return
        }

        isLoading = true
        _loginState.value = ""
        viewModelScope.launch {
            try {
                val response = sendOtpUseCase(LoginRequest(normalizedPhone))
                if (response.isSuccessful) {
                    isOtpSentSuccessfully = true
                } else {
                    // Shows the server's raw error body, or a fixed message when the body is
                    // absent.
                    _loginState.value = response.errorBody()?.string() ?: "ارسال کد ناموفق بود"
                }
            } catch (e: Exception) {
                _loginState.value = e.message ?: "خطای شبکه"
            } finally {
                // This runs after success, failure or an exception, so the loading flag is always
                // reset.
                isLoading = false
            }
        }
    }
}
