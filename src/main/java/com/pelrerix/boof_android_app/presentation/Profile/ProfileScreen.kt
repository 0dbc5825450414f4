/*
 * Builds the profile screen as a Compose UI driven entirely by ProfileViewModel state flows, which
 * it collects into local state and re-reads on every recomposition. On first composition it asks
 * the model to load, then shows a spinner, an error, the profile sections or a no-data message, in
 * that priority order. Two boolean flows trigger navigation, to login with the back stack cleared
 * or to the subscription plans route carrying the current plan id. A local flag controls a logout
 * confirmation dialog, and confirming it calls model.logout(), which in turn drives the login
 * navigation flag.
 */
package com.pelrerix.boof_android_app.presentation.Profile

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.pelrerix.boof_android_app.R
import com.pelrerix.boof_android_app.data.remote.model.auth.UserMeResponse
import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionListItem
import com.pelrerix.boof_android_app.data.remote.model.subscription.SubscriptionResponse
import com.pelrerix.boof_android_app.navigation.Screen
import com.pelrerix.boof_android_app.presentation.Profile.components.`ComposableSingletons$InviteCodeSectionKt`
import com.pelrerix.boof_android_app.presentation.Profile.components.`ComposableSingletons$UserProfileCardKt`
import com.pelrerix.boof_android_app.presentation.Profile.components.SubscriptionListWithDetails
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.util.calculateRemainingDays
import com.pelrerix.boof_android_app.util.toPersianDigits

/**
 * Entry composable; the model defaults to a Hilt-provided ViewModel, so callers normally pass only
 * the NavHostController, which is used for all outgoing navigation.
 */
@Composable
fun ProfileScreen(
    navController: NavHostController,
    model: ProfileViewModel = hiltViewModel()
) {
    // Each collectAsState subscribes to a model flow, so any emission recomposes this screen with
    // the new value.
    val user by model.user.collectAsState()
    val subscription by model.subscription.collectAsState()
    val loading by model.loading.collectAsState()
    val error by model.error.collectAsState()
    val subscriptionHistory by model.subscriptionHistory.collectAsState()
    val navigateToLogin by model.navigateToLogin.collectAsState()
    val navigateToSubPlans by model.navigateToSubPlans.collectAsState()
    // Dialog visibility lives only in this composition; it is reset to false if the screen leaves
    // composition.
    var showLogoutDialog by remember { mutableStateOf(false) }
    // Keyed on Unit, this runs once per time the screen enters composition, so returning to the
    // screen triggers a fresh load.
    LaunchedEffect(Unit) {
        model.load()
    }
    // Keyed on the flag, so the effect restarts each time navigateToLogin changes and navigates
    // only when it becomes true.
    LaunchedEffect(navigateToLogin) {
        if (navigateToLogin) {
            navController.navigate(Screen.Login.route) {
                // popUpTo(0) pops the whole back stack, so pressing back from login cannot return
                // to this profile.
                popUpTo(0)
            }

        }
    }
    // Restarts whenever navigateToSubPlans changes and acts only on true.
    LaunchedEffect(navigateToSubPlans) {
        if (navigateToSubPlans) {
            // The route is the plans route plus "/" and the plan id, so this relies on
            // subscription being non-null whenever the model raises this flag.
            navController.navigate(Screen.SubscriptionPlans.route + "/${subscription!!.subscriptionPlan.id}")
            // Clearing the flag after navigating keeps a later recomposition or return to this
            // screen from navigating again.
            model.resetNavigation()
        }
    }

    // Logout confirmation dialog
    if (showLogoutDialog) {
        val colors = BoofTheme.colors

        // Dismissing by tapping outside or by the dismiss button only hides the dialog; logout
        // runs solely from the confirm button.
        AlertDialog(
            onDismissRequest = { showLogoutDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showLogoutDialog = false
                        model.logout()
                    },
                    content = `ComposableSingletons$ProfileScreenKt`.logoutConfirmLabel
                )
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog = false }, content = `ComposableSingletons$ProfileScreenKt`.logoutDismissLabel)
            },
            title = `ComposableSingletons$ProfileScreenKt`.logoutDialogTitle,
            text = `ComposableSingletons$ProfileScreenKt`.logoutDialogText,
            containerColor = colors.cardBackground,
            titleContentColor = colors.textPrimary,
            textContentColor = colors.textSecondary,
        )
    }


    // Get theme colors
    val colors = BoofTheme.colors
    // The top bar holds the back navigation icon and the action that opens the logout dialog.
    Scaffold(
        topBar = {
            TopAppBar(
                title = `ComposableSingletons$ProfileScreenKt`.topBarTitle,
                navigationIcon = {
                    ProfileScreenNavigationIcon(navController = navController)
                },
                actions = {
                    ProfileScreenActions(onLogoutClick = { showLogoutDialog = true })
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.background
                )
            )
        },

        containerColor = colors.background
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // Render content based on state (Loading, Error, or Data)
            when {
                // Loading is checked first, so while it is true neither an error nor stale user
                // data is shown.
                loading -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = colors.accent
                )

                // The elvis fallback only satisfies the nullable type, since this branch is
                // reached only with a non-null error.
                error != null -> Text(
                    text = error ?: "",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.Red
                )

                // Profile sections render only when there is no load in progress, no error and a
                // user; otherwise the no-data text below is shown.
                user != null -> LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Each section is a separate lazy item, so sections are composed as they
                    // scroll into view.
                    item {
                        UserProfileCard(
                            user = user!!,
                            model = model,
                            navController = navController,
                        )
                    }
                    item {
                        // The non-null assertions hold because this branch is chosen only when
                        // user is non-null at recomposition time.
                        InviteCodeSection(user!!)
                    }
                    item {
                        UserInfoSection(user!!)
                    }
                    item {
                        // Subscription and history are passed as-is, possibly null or empty, so
                        // that section must handle missing subscription data.
                        SubscriptionSection(
                            subscription = subscription,
                            subscriptionHistory = subscriptionHistory,
                        )
                    }
                }

                else -> Text(
                    text = stringResource(R.string.no_data),
                    modifier = Modifier.align(Alignment.Center),
                    color = colors.textPrimary
                )
            }
        }
    }
}

/**
 * Renders a small secondary-coloured caption above a larger primary-coloured value, four dp apart.
 */
@Composable
private fun ItemRow(title: String, value: String) {

    val colors= BoofTheme.colors
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The fixed six-dp spacer indents only the caption, not the value below it.
            Spacer(Modifier.width(6.dp))
            Text(
                text = title,
                color = colors.textSecondary,
                fontSize = 13.sp
            )
        }

        Text(
            text = value,
            color = colors.textPrimary,
            fontSize = 16.sp
        )
    }

}

/**
 * Card showing the current plan name in a chip and the remaining days with a clock icon.
 */
@Composable
private fun CurrentPlanSection(
    planName: String,
    remainingDays: Int,
){

    val colors = BoofTheme.colors

    // Full-width card with rounded corners using the theme card background.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(colors.cardBackground)
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            Text(
                text = "پلن فعلی",
                color = colors.textSecondary,
                fontSize = 14.sp
            )

            // RoundedCornerShape(50) is a percentage, giving a pill shape whatever the chip size;
            // white content colour is inherited by the chip.
            Surface(
                shape = RoundedCornerShape(50),
                color = Color(0xFF26A69A),
                contentColor = Color.White,
            ) {

                // The chip text is rendered inside the Surface so it picks up the white content
                // colour.
                CurrentPlanSectionChip(planName)

            }


            // Days & time section
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The label string contains a zero-width non-joiner, which keeps the two word
                // parts visually separate without a space.
                Text(
                    text = "روزهای باقی\u200cمانده",
                    color = colors.textSecondary,
                    fontSize = 12.sp
                )

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The icon tint follows the theme primary text colour to match the day count
                    // beside it.
                    Icon(
                        imageVector = Icons.Filled.Schedule,
                        contentDescription = "Clock",
                        tint = colors.textPrimary
                    )

                    // The count is turned into a decimal string first, for example 30 becomes
                    // "30", and then passed through toPersianDigits for display.
                    Text(
                        text = remainingDays.toString().toPersianDigits(),
                        color = colors.textPrimary,
                        style = MaterialTheme.typography.titleLarge
                    )

                    Text(
                        text = "روز",
                        color = colors.textPrimary,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }

}

@Composable
private fun ProfileScreenNavigationIcon(navController: NavHostController) {
    IconButton(onClick = { navController.popBackStack() }, content = `ComposableSingletons$ProfileScreenKt`.backIcon)
}

@Composable
private fun ProfileScreenActions(onLogoutClick: () -> Unit) {
    IconButton(onClick = onLogoutClick, content = `ComposableSingletons$ProfileScreenKt`.logoutIcon)
}

/**
 * User card: name and email over the "upgrade plan" and "back to chat" buttons.
 */
@Composable
private fun UserProfileCard(user: UserMeResponse, model: ProfileViewModel, navController: NavHostController) {
    val colors = BoofTheme.colors
    Card(Modifier.fillMaxWidth(), RoundedCornerShape(16.dp), CardDefaults.cardColors(colors.cardBackground)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(user.name, color = colors.textPrimary, fontSize = 18.sp)
            Text(user.email, color = colors.textSecondary, fontSize = 13.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { model.upgradePlan() }, colors = ButtonDefaults.buttonColors(colors.primaryButton), content = `ComposableSingletons$UserProfileCardKt`.upgradePlanButtonContent)
                OutlinedButton(onClick = { navController.popBackStack() }, content = `ComposableSingletons$UserProfileCardKt`.backToChatButtonContent)
            }
        }
    }
}

/**
 * Invite code with share (a chooser for ACTION_SEND) and copy-to-clipboard buttons.
 */
@Composable
private fun InviteCodeSection(user: UserMeResponse) {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    Card(Modifier.fillMaxWidth(), RoundedCornerShape(16.dp), CardDefaults.cardColors(BoofTheme.colors.cardBackground)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { ItemRow(stringResource(R.string.profile_invite), user.referral_code) }
            TextButton(onClick = {
                context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, user.referral_code), null))
            }, content = `ComposableSingletons$InviteCodeSectionKt`.shareIcon)
            TextButton(onClick = { clipboard.setText(AnnotatedString(user.referral_code)) }, content = `ComposableSingletons$InviteCodeSectionKt`.copyIcon)
        }
    }
}

@Composable
private fun UserInfoSection(user: UserMeResponse) {
    Card(Modifier.fillMaxWidth(), RoundedCornerShape(16.dp), CardDefaults.cardColors(BoofTheme.colors.cardBackground)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            ItemRow(stringResource(R.string.profile_username), user.name)
            ItemRow(stringResource(R.string.profile_phone), user.cellphone)
            ItemRow(stringResource(R.string.profile_status), user.status)
            ItemRow(stringResource(R.string.profile_last_login), user.last_login.toPersianDigits())
        }
    }
}

/**
 * Current plan (when there is one) above the subscription history.
 */
@Composable
private fun SubscriptionSection(subscription: SubscriptionResponse?, subscriptionHistory: List<SubscriptionListItem>) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        subscription?.let { CurrentPlanSection(it.subscriptionPlan.name, calculateRemainingDays(it.expiredAt)) }
        SubscriptionListWithDetails(subscriptionHistory)
    }
}

@Composable
private fun CurrentPlanSectionChip(planName: String) {
    Text(planName, Modifier.padding(horizontal = 16.dp, vertical = 6.dp), fontSize = 14.sp)
}
