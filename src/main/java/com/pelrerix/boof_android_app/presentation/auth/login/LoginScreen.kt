/*
 * Renders the phone-number login form and reacts to LoginViewModel state. The phone number and
 * loginState come from the model's flows through collectAsState, while isLoading and
 * isOtpSentSuccessfully are read through derivedStateOf. Typing is filtered and passed to
 * onPhoneNumberChanged, and the button calls onSubmit. Two effects then react to the outcome: a
 * successful OTP send navigates to the Verify route with the number appended, and any other
 * non-blank loginState message is shown as a toast. Tapping the background hides the soft
 * keyboard.
 */
package com.pelrerix.boof_android_app.presentation.auth.login

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.pelrerix.boof_android_app.R
import com.pelrerix.boof_android_app.navigation.Screen
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.backgroundDark
import com.pelrerix.boof_android_app.ui.theme.typography

@Composable
fun LoginScreen(
    navController: NavHostController,
    model: LoginViewModel = hiltViewModel()
) {
    val phoneNumber by model.phoneNumber.collectAsState()
    val loginState by model.loginState.collectAsState()
    // remember keeps one derived state object across recompositions. It re-reads model.isLoading
    // whenever snapshot state read inside that getter changes, and the same holds for the flag on
    // the next line.
    val isLoading by remember { derivedStateOf { model.isLoading } }
    val isOtpSentSuccessfully by remember { derivedStateOf { model.isOtpSentSuccessfully } }
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val view = LocalView.current

    // Keyed on the flag, so this effect restarts only when the flag changes. Recompositions that
    // keep it true do not navigate again, and a false value does nothing.
    LaunchedEffect(isOtpSentSuccessfully) {
        if (isOtpSentSuccessfully)
            // The number becomes the last path segment of the route. For example, 09121234567
            // gives the Verify route followed by "/09121234567".
            navController.navigate(Screen.Verify.route + "/" + phoneNumber)
    }

    // Keyed on the message text, so the same message arriving twice in a row does not restart the
    // effect or show a second toast.
    LaunchedEffect(loginState) {
        // A blank state means there is nothing to report. Once the OTP has been sent, messages are
        // suppressed so that only navigation happens.
        if (loginState.isNotBlank() && !isOtpSentSuccessfully) {
            Toast.makeText(context, loginState, Toast.LENGTH_SHORT).show()
        }
    }

    // The whole column is clickable with no indication and its own interaction source. A tap on
    // empty space therefore dismisses the keyboard without a ripple.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(backgroundDark)
                .padding(32.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // hide through the Compose keyboard controller
                    keyboardController?.hide()

                    // also hide the IME through the view's window insets controller
                    ViewCompat.getWindowInsetsController(view)?.hide(WindowInsetsCompat.Type.ime())
                },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Fixed spacers set the vertical rhythm: 64dp above the logo, 28dp before the heading, and
        // 16dp between the texts and the field.
        Spacer(modifier = Modifier.height(64.dp))
        Image(
            painterResource(id = R.drawable.cyan_boof_logo),
            contentDescription = null,
            modifier = Modifier.size(150.dp),
        )
        Spacer(modifier = Modifier.height(28.dp))
        Text(
            text = stringResource(R.string.welcome_text),
            color = BoofTheme.colors.textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            style = typography.titleLarge,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.phone_number),
            color = BoofTheme.colors.textSecondary,
            fontSize = 14.sp,
            style = typography.bodyMedium,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Forces left-to-right layout around the field, so the flag icon and the digits keep their
        // order even when the app runs in a right-to-left locale.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            OutlinedTextField(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                value = phoneNumber,
                onValueChange = { newValue ->
                    if (newValue.isEmpty()) {
                        // An empty value is always forwarded so the user can clear the field
                        // completely.
                        model.onPhoneNumberChanged(newValue)
                    } else if (newValue.length <= 11) {
                        // A non-empty value is forwarded only if it has at most 11 characters, all
                        // digits. Otherwise the edit is dropped and the field keeps its previous
                        // value. For example, a 12th digit or a pasted "0912-123" is ignored.
                        if (newValue.all { it.isDigit() }) {
                            model.onPhoneNumberChanged(newValue)
                        }
                    }
                },
                placeholder = {
                    Text(
                        text = stringResource(R.string.form_placeholder),
                        color = BoofTheme.colors.textSecondary,
                        style = typography.displayLarge,
                        fontWeight = FontWeight.Medium,
                        fontSize = 16.sp,
                    )
                },
                leadingIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.iran_flag_icon),
                        contentDescription = "Leading icon",
                        tint = Color.Unspecified,
                    )
                },
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done,
                    ),
                shape = MaterialTheme.shapes.medium,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = BoofTheme.colors.textPrimary,
                    unfocusedTextColor = BoofTheme.colors.textPrimary,
                    cursorColor = BoofTheme.colors.accent,
                    focusedBorderColor = BoofTheme.colors.accent,
                    unfocusedBorderColor = BoofTheme.colors.subtleText
                ),
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.phone_hint),
            color = BoofTheme.colors.textSecondary,
            fontSize = 12.sp,
            style = typography.displaySmall,
        )
        Spacer(modifier = Modifier.height(28.dp))
        // The button hides the keyboard and then calls onSubmit. It is disabled while isLoading is
        // true, which blocks repeated submissions until the request ends.
        Button(
            onClick = {
                // hide the keyboard before submitting
                keyboardController?.hide()
                model.onSubmit()
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading,
            shape = MaterialTheme.shapes.medium,
            colors = ButtonDefaults.buttonColors(containerColor = BoofTheme.colors.primaryButton)
        ) {
            // While loading, a 20dp spinner replaces the label inside the button, so the button
            // stays in place during the request.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = BoofTheme.colors.textPrimary,
                    strokeWidth = 2.dp
                )
            } else {
                Text(
                    text = stringResource(R.string.send),
                    color = BoofTheme.colors.textPrimary,
                    style = typography.bodyMedium
                )
            }
        }
    }
}
