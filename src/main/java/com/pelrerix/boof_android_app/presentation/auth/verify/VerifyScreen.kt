/*
 * Renders the one-time-code verification screen. VerifyScreen collects the code, countdown,
 * resend, loading and error state from VerifyViewModel and sends user input back to it, so the
 * view model holds all the state and the composables only display it. OtpInputField places a
 * hidden text field under a row of OtpDigitBox cells, one per allowed digit, and those cells draw
 * the typed characters. Submitting passes the phone number to the view model and navigates from
 * its success callback, and the countdown starts once when the screen first enters composition.
 */
package com.pelrerix.boof_android_app.presentation.auth.verify

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.pelrerix.boof_android_app.R
import com.pelrerix.boof_android_app.navigation.Screen
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.backgroundDark
import com.pelrerix.boof_android_app.ui.theme.typography

@Composable
fun VerifyScreen(
    navController: NavHostController,
    phoneNumber: String,
    viewModel: VerifyViewModel = hiltViewModel()

) {
    // Each collectAsState subscription recomposes the screen when the view model emits, so every
    // value below reflects the latest view-model state.
    val otpCode by viewModel.otpCode.collectAsState()
    val countdown by viewModel.countdown.collectAsState()
    val canResend by viewModel.canResend.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    val keyboardController = androidx.compose.ui.platform.LocalSoftwareKeyboardController.current
    val view = androidx.compose.ui.platform.LocalView.current
    val context = androidx.compose.ui.platform.LocalContext.current

    // Keyed on Unit, this runs once each time the screen enters composition and not on
    // recomposition, so leaving and coming back starts the countdown again.
    LaunchedEffect(Unit) {
        viewModel.startCountdown()
    }

    // Re-runs whenever error changes. A null or blank value shows nothing, and any non-blank value
    // shows the same fixed message instead of the error text. An identical error emitted twice
    // does not change the key, so it produces no second toast.
    LaunchedEffect(error) {
        if (!error.isNullOrBlank()) {
             android.widget.Toast.makeText(context, "کد وارد شده معتبر نیست!", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    // A tap anywhere not consumed by a child dismisses the keyboard, and the null indication
    // suppresses the ripple so the background tap gives no visual feedback.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundDark)
            .clickable(
                interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() },
                indication = null
            ) {
                keyboardController?.hide()
                // Also asks the window insets controller to hide the IME, which still works when
                // the keyboard controller from the composition local is null.
                androidx.core.view.ViewCompat.getWindowInsetsController(view)
                    ?.hide(androidx.core.view.WindowInsetsCompat.Type.ime())
            }
            .padding(horizontal = 24.dp, vertical = 16.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .padding(top = 48.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.cyan_boof_logo),
                contentDescription = null,
                modifier = Modifier.size(150.dp)
            )
            Text(
                text = stringResource(R.string.verify_title),
                color = BoofTheme.colors.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            // The phone number is passed as a format argument to the string resource.
            // TextAlign.Right aligns the text to the right edge whatever the layout direction is.
            Text(
                text = stringResource(R.string.verify_description, phoneNumber),
                modifier = Modifier.fillMaxWidth(),
                color = BoofTheme.colors.textSecondary,
                fontSize = 14.sp,
               textAlign = TextAlign.Right
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.wrong_number),
                    color = BoofTheme.colors.textSecondary,
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Goes back to login and pops the verify destination including itself, so pressing
                // Back on login does not return here.
                TextButton(
                    onClick = {
                        navController.navigate(Screen.Login.route) {
                            popUpTo(Screen.Verify.route) { inclusive = true }
                        }
                    },
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(0.dp)
                ) {
                    Text(
                        text = "تغییر شماره تلفن",
                        color = BoofTheme.colors.accent,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // The error flag only changes the border color of the digit boxes.
            OtpInputField(
                otpCode = otpCode,
                onOtpChanged = viewModel::onOtpChanged,
                hasError = !error.isNullOrBlank()
            )

            Spacer(modifier = Modifier.width(16.dp))



            // The button is enabled only when no request is running and exactly five digits are
            // present, which matches OtpInputField's default maxLength; for example, four digits
            // keep it disabled. The lambda is handed to onSubmitCode, so navigation to chat
            // happens only when the view model invokes it.
            Button(
                onClick = {
                    keyboardController?.hide()
                    viewModel.onSubmitCode(phoneNumber) {
                        navController.navigate(Screen.Chat.route)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading && otpCode.length == 5,
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(containerColor = BoofTheme.colors.primaryButton)
            ) {
                // While loading, the spinner replaces the label, and the enabled check above
                // blocks a second submit.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = BoofTheme.colors.textPrimary,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(
                        text = stringResource(R.string.login),
                        color = BoofTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        style = typography.bodyLarge
                    )
                }
            }

            // The countdown value is formatted into the remaining-time string on every emission.
            Text(
                text = stringResource(R.string.remaining_time, countdown),
                color = BoofTheme.colors.textSecondary,
                fontSize = 12.sp,
                style = typography.labelMedium
            )

            // The resend button exists only while canResend is true. Otherwise it is left out of
            // the layout, not just disabled.
            if (canResend) {
                TextButton(
                    onClick = {
                        viewModel.resendCode(phoneNumber)
                    }
                ) {
                    Text(
                        text = "ارسال مجدد کد",
                        color = BoofTheme.colors.accent,
                        fontSize = 12.sp,
                        style = typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * Keeps no text state of its own. otpCode belongs to the caller and changes only when onOtpChanged
 * feeds a new value back, so the field shows whatever the caller passes.
 */
@Composable
fun OtpInputField(
    modifier: Modifier = Modifier,
    otpCode: String,
    maxLength: Int = 5,
    onOtpChanged: (String) -> Unit,
    hasError: Boolean = false
) {

    // Remembered so the same requester survives recomposition. It ties the hidden text field to
    // both the initial focus request and the tap handler.
    val focusRequester = remember { androidx.compose.ui.focus.FocusRequester() }

    // Requests focus once on entry so the numeric keyboard can open without a tap.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Box(
        modifier = modifier
            .clickable(
                interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() },
                indication = null
            ) {
                // Tapping the digit row refocuses the hidden field, for example after the keyboard
                // was hidden by the screen's background tap.
                focusRequester.requestFocus()
            },
        contentAlignment = Alignment.TopStart
    ) {

        // Invisible field that takes the keyboard input; the digits are drawn by the boxes below
        BasicTextField(
            value = otpCode,
            onValueChange = {
                if (it.length <= maxLength && it.all { char -> char.isDigit() }) {
                    // Invalid input is rejected, not trimmed. A pasted six-digit string or any
                    // non-digit character leaves the previous code unchanged, so the callback only
                    // ever receives zero to maxLength digits.
                    onOtpChanged(it)
                }
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .matchParentSize(),
            textStyle = androidx.compose.ui.text.TextStyle(color = androidx.compose.ui.graphics.Color.Transparent),
            keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.NumberPassword),
            cursorBrush = androidx.compose.ui.graphics.SolidColor(androidx.compose.ui.graphics.Color.Transparent)
        )


        // Forcing left-to-right keeps the first typed digit in the leftmost box even under a
        // right-to-left layout direction.
        androidx.compose.runtime.CompositionLocalProvider(
            androidx.compose.ui.platform.LocalLayoutDirection provides androidx.compose.ui.unit.LayoutDirection.Ltr
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    8.dp,
                    Alignment.CenterHorizontally
                )
            ) {
                // Box index i shows the i-th character, or nothing when the code is shorter. For
                // example, with code "12", boxes 0 and 1 are filled and boxes 2 to 4 are empty.
                repeat(maxLength) { index ->
                    OtpDigitBox(
                        digit = otpCode.getOrNull(index)?.toString(),
                        isFilled = otpCode.length > index,
                        hasError = hasError
                    )
                }
            }
        }
    }
}

/**
 * A single cell of the code row that draws one character and animates its border color.
 */
@Composable
fun OtpDigitBox(
    digit: String?,
    isFilled: Boolean,
    hasError: Boolean
) {
    // Error takes priority over filled, so while hasError is true every box, empty or not, uses
    // the fixed error color literal instead of a theme color. Otherwise filled boxes use the
    // accent color and empty ones the subtle color, and each change animates instead of jumping.
    val borderColor by animateColorAsState(
        targetValue = when {
            hasError -> androidx.compose.ui.graphics.Color(0xFFE53935)

            isFilled -> BoofTheme.colors.accent
            else -> BoofTheme.colors.subtleText
        },
        label = "OtpBorderColor"
    )

    // Border and background share the medium shape so the fill stays inside the rounded outline.
    // The fixed width and height keep all boxes the same size whether or not they hold a digit.
    Box(
        modifier = Modifier
            .width(50.dp)
            .height(60.dp)
            .border(
                width = 2.dp,
                color = borderColor,
                shape = MaterialTheme.shapes.medium
            )
            .background(
                color = BoofTheme.colors.inputBackground,
                shape = MaterialTheme.shapes.medium
            ),
        contentAlignment = Alignment.Center
    ) {
        // A null digit renders as an empty string, so unfilled boxes show no text.
        Text(
            text = digit ?: "",
            color = BoofTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = typography.titleLarge
        )
    }
}
