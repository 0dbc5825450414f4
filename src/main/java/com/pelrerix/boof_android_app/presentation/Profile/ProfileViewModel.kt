/*
 * Holds the profile screen's state as read-only StateFlows backed by private mutable ones, which
 * load() fills. load() fetches the current user first. Only when that succeeds with a body does it
 * fetch the active subscription and then the subscription history since the current query time. A
 * failed or empty user response, or any exception, clears stored preferences and raises the login
 * navigation flag. The screen observes the two navigation flags, and resetNavigation() sets the
 * plans flag back to false.
 */
package com.pelrerix.boof_android_app.presentation.Profile

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.pelrerix.boof_android_app.data.remote.model.auth.UserMeResponse
import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionListItem
import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionResponse
import com.pelrerix.boof_android_app.domain.usecase.auth.GetUserMeUseCase
import com.pelrerix.boof_android_app.domain.usecase.subscription.GetMySubscriptionUseCase
import com.pelrerix.boof_android_app.domain.usecase.subscription.GetSubscriptionsSinceUseCase
import com.pelrerix.boof_android_app.util.SharedPrefs
import com.pelrerix.boof_android_app.util.getCurrentDateTimeForQuery
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val app: Application,
    private val getUserMeUseCase: GetUserMeUseCase,
    private val getMySubscriptionUseCase: GetMySubscriptionUseCase,
    private val getSubscriptionsSinceUseCase: GetSubscriptionsSinceUseCase,
) : AndroidViewModel(app) {

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    private val _user = MutableStateFlow<UserMeResponse?>(null)
    val user: StateFlow<UserMeResponse?> = _user

    private val _subscription = MutableStateFlow<SubscriptionResponse?>(null)
    val subscription: StateFlow<SubscriptionResponse?> = _subscription

    private val _subscriptionHistory = MutableStateFlow<List<SubscriptionListItem>>(emptyList())
    val subscriptionHistory: StateFlow<List<SubscriptionListItem>> = _subscriptionHistory

    private val _navigateToLogin = MutableStateFlow(false)
    val navigateToLogin: StateFlow<Boolean> = _navigateToLogin

    private val _navigateToSubPlans = MutableStateFlow(false)
    val navigateToSubPlans: StateFlow<Boolean> = _navigateToSubPlans

    fun load() {
        // Set before the coroutine starts so observers see loading at once; the finally block
        // clears it on every path, including after logout.
        _loading.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val userResp = getUserMeUseCase()

                // The subscription and history requests run only after a successful user fetch
                // with a non-null body, one after another in the same coroutine.
                if (userResp.isSuccessful && userResp.body() != null) {
                    _user.value = userResp.body()!!

                    _subscription.value = getMySubscriptionUseCase()

                    _subscriptionHistory.value = getSubscriptionsSinceUseCase(getCurrentDateTimeForQuery())
                } else {
                    // A non-success status or a missing body is handled the same way as an
                    // exception, except that no error text is set.
                    logout()
                }
            } catch (e: CancellationException) {
                // Leaving the screen cancels the load; that is no failure and must not log out.
                throw e
            } catch (e: Exception) {
                // A null exception message falls back to a fixed text, and logout follows, so
                // observers get both the error and the login flag.
                _error.value = e.message ?: "خطای شبکه"
                logout()
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * Only raises a flag; whatever observes it has to perform the navigation.
     */
    fun upgradePlan() {
        _navigateToSubPlans.value = true
    }

    fun logout() {
        // All stored preferences are cleared before the login flag is raised.
        SharedPrefs.clearAll(appContext)
        _navigateToLogin.value = true
    }

    fun resetNavigation() {
        _navigateToSubPlans.value = false
    }
}
