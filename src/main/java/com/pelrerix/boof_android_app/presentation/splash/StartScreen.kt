/*
 * Picks the app's first destination from a stored token and shows a centered progress spinner on a
 * dark background while it checks. A non-empty token leads to the chat route. A null or empty
 * token leads to login.
 */
package com.pelrerix.boof_android_app.presentation.splash

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.pelrerix.boof_android_app.navigation.Screen
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.backgroundDark
import com.pelrerix.boof_android_app.util.SharedPrefs

@Composable
fun StartScreen(navController: NavHostController) {
    val context = LocalContext.current

    // Keyed on Unit, so the check runs once when the screen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        val token = SharedPrefs.getToken(context)
        Log.d("TOKEN_CHECK", "Token present: ${!token.isNullOrEmpty()}")

        if (!token.isNullOrEmpty()) {
            navController.navigate(Screen.Chat.route) {
                // The inclusive pop also removes the start route, so pressing Back on the next
                // screen cannot return here. Both branches do this.
                popUpTo(Screen.Start.route) { inclusive = true }
            }
        } else {
            navController.navigate(Screen.Login.route) {
                popUpTo(Screen.Start.route) { inclusive = true }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundDark),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = BoofTheme.colors.accent
        )
    }
}
