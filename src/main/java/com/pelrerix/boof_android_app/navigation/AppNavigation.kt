/*
 * Builds the app's single navigation graph, which maps each Screen route to its composable and
 * gives every screen the same NavHostController, so screens move by pushing routes onto one back
 * stack. The graph always opens at Start. Verify and SubscriptionPlans each take one string path
 * argument, which is read from the back stack entry and URI-decoded before the screen sees it.
 * Callers must therefore append an encoded value, for example verify/%2B123.
 */
package com.pelrerix.boof_android_app.navigation

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.pelrerix.boof_android_app.presentation.Profile.ProfileScreen
import com.pelrerix.boof_android_app.presentation.auth.login.LoginScreen
import com.pelrerix.boof_android_app.presentation.auth.verify.VerifyScreen
import com.pelrerix.boof_android_app.presentation.chat.ChatScreen
import com.pelrerix.boof_android_app.presentation.local_llms.LocalLLMsScreen
import com.pelrerix.boof_android_app.presentation.splash.StartScreen
import com.pelrerix.boof_android_app.presentation.subscriptionplans.SubscriptionPlansScreen

@Composable
fun AppNavigation(
    navController: NavHostController = rememberNavController()
) {
    NavHost(
        navController = navController,
        startDestination = Screen.Start.route
    ) {
        composable(Screen.Start.route) {
            StartScreen(navController)
        }
        composable(Screen.Login.route) {
            LoginScreen(navController)
        }
        composable(
            route = "${Screen.Verify.route}/{phoneNumber}",
            arguments = listOf(
                navArgument("phoneNumber") {
                    type = NavType.StringType
                }
            )
        ) { backStackEntry ->
            val encodedPhoneNumber =
                backStackEntry.arguments?.getString("phoneNumber") ?: ""
            // Decoding turns %2B back into +. A missing argument falls back to the empty string,
            // so VerifyScreen never receives null.
            val phoneNumber = Uri.decode(encodedPhoneNumber)
            VerifyScreen(
                navController = navController,
                phoneNumber = phoneNumber
            )
        }
        composable(Screen.Chat.route) {
            ChatScreen(navController)
        }
        composable(Screen.Profile.route) {
            ProfileScreen(navController)
        }
        // The full route is subscription_plans/{selectedPlanId}, so a bare subscription_plans
        // route does not match this destination.
        composable(
            route = "${Screen.SubscriptionPlans.route}/{selectedPlanId}",
            arguments = listOf(
                navArgument("selectedPlanId"){
                    type = NavType.StringType
                }
            )
        ) { backStackEntry ->
            val encodedSelectedPlanId = backStackEntry.arguments?.getString("selectedPlanId") ?: ""
            // This uses the same decoding as Verify. Without a value, the screen receives an empty
            // plan id.
            val selectedPlanId = Uri.decode(encodedSelectedPlanId)
            SubscriptionPlansScreen(navController, selectedPlanId)
        }
        composable(Screen.LocalLLMs.route){
            LocalLLMsScreen(navController)
        }
    }
}
