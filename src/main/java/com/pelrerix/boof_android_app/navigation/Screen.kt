/*
 * Holds the base route strings as singleton objects. Verify and SubscriptionPlans need an extra
 * path segment appended before navigating.
 */
package com.pelrerix.boof_android_app.navigation

sealed class Screen(val route: String) {
    object Start : Screen("start")
    object Login : Screen("login")
    object Verify : Screen("verify")
    object Chat : Screen("chat")
    object Profile : Screen("profile")
    object SubscriptionPlans : Screen("subscription_plans")
    object LocalLLMs : Screen("local_llms")
}
