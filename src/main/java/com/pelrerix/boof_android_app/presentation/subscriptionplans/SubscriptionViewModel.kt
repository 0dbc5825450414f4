/*
 * Holds Compose state for the subscription plans screen: it loads plans once when created, tracks
 * which plan's confirmation alert is open, and starts a subscription whose payment URL the UI can
 * open. Loading and subscribing each run in viewModelScope, with a busy flag set before the call
 * and cleared in finally, so a failure only logs and leaves earlier state in place.
 */
package com.pelrerix.boof_android_app.presentation.subscriptionplans

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.SubscriptionPlanResponse
import com.pelrerix.boof_android_app.domain.usecase.subscription.GetSubscriptionPlansUseCase
import com.pelrerix.boof_android_app.domain.usecase.subscription.SubscribeToPlanUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SubscriptionViewModel @Inject constructor(
  private val subscriptionPlansUseCase: GetSubscriptionPlansUseCase,
  private val subscribeToPlanUseCase: SubscribeToPlanUseCase
): ViewModel() {
  var plans by mutableStateOf<List<SubscriptionPlanResponse>>(emptyList())
    private  set
  var isLoading by mutableStateOf(false)
    private set
  var isSubscribing by mutableStateOf(false)
    private set

  private val _selectedPlan = mutableStateOf<SubscriptionPlanResponse?>(null)
  val selectedPlan = _selectedPlan
  /**
   * Set only after a successful subscribe response, and becomes null when that response has no
   * body or payment.
   */
  val subscriptionUrlToOpen = mutableStateOf<String?>(null)
  init {
    getPlans()
  }

  fun openAlert(plan: SubscriptionPlanResponse) {
    _selectedPlan.value = plan
  }

  fun closeAlert() {
    _selectedPlan.value = null
  }
  fun isUpgradeEnabled(
    current: SubscriptionPlanResponse?,
    target: SubscriptionPlanResponse
  ): Boolean {
    // A null current plan counts as 0, so current price_before 100 against target price_before 200
    // and price 150 gives true, while a target with price 0 is never enabled.
    return target.price > 0 && (current?.price_before ?: 0) < target.price_before
  }

  fun getPlanById(id: String): SubscriptionPlanResponse? {
    return plans.find { it.id == id }
  }

  fun getPlans() {
    viewModelScope.launch {
      isLoading = true
      try {
        // Plans are replaced only on success, so after an exception the previous list stays.
        plans = subscriptionPlansUseCase()
      } catch (e: Exception) {
        Log.e("Plans", "Error: ${e.message}")
      } finally {
        isLoading = false
      }
    }

  }
  // Subscribes to the plan and exposes the returned payment callback URL to be opened
  fun goToDargah(plan: SubscriptionPlanResponse) {
    viewModelScope.launch {
      isSubscribing = true
      try {
        val response = subscribeToPlanUseCase(plan.id)
        if (response.isSuccessful) {
          val paymentUrl = response.body()?.payment?.callback_url
          subscriptionUrlToOpen.value = paymentUrl
        } else {
          Log.e("Subscribe", "❌ Error: ${response.code()} ${response.message()}")
        }
      } catch (e: Exception) {
        Log.e("Subscribe", "❌ Exception: ${e.localizedMessage}")
      } finally {
        isSubscribing = false
        // Closes the alert whether the subscription succeeded or failed.
        _selectedPlan.value = null
      }
    }
  }

}
