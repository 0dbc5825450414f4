/*
 * Shows the subscription plans held by the view model as a scrolling list of cards, or a centered
 * spinner while isLoading is true, and lets the user start buying one. Each card's button calls
 * openAlert, and PlanPurchaseDialog appears whenever the view model's selectedPlan is non-null.
 * Its dismiss calls closeAlert and its confirm calls goToDargah with that plan. When the view
 * model puts a URL into subscriptionUrlToOpen, an effect opens it with an ACTION_VIEW intent and
 * then clears the field. The plan id passed in is resolved as the user's current plan and compared
 * with every listed plan to decide which buttons are enabled.
 */
package com.pelrerix.boof_android_app.presentation.subscriptionplans

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Eco
import androidx.compose.material.icons.filled.FlightTakeoff
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.typography

/**
 * selectedPlanId names the plan the user already has and feeds only currentPlan. The dialog's
 * selection comes from model.selectedPlan, which is separate state.
 */
@Composable
fun SubscriptionPlansScreen(navController: NavHostController, selectedPlanId: String, model: SubscriptionViewModel = hiltViewModel<SubscriptionViewModel>()) {

    // These values are read once per composition. The dialog reads model.isSubscribing directly
    // instead.
    val plans = model.plans
    val isLoading = model.isLoading
    val selectedPlan = model.selectedPlan.value
    // Every card's button state is decided against this plan, so a wrong id changes which plans
    // can be bought.
    val currentPlan = model.getPlanById(selectedPlanId)
    val context = LocalContext.current

    // The effect is keyed on the URL, so it restarts whenever the URL changes. After it opens a
    // URL it sets the field back to null, which re-keys the effect with null, and the let block
    // skips. Each URL therefore opens once, and setting the same URL again later opens it again,
    // because the key goes from null to the URL.
    LaunchedEffect(model.subscriptionUrlToOpen.value) {
        model.subscriptionUrlToOpen.value?.let { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            // Without this reset, any later recomposition that restarts the effect with the same
            // key value would be the only guard against reopening the page.
            model.subscriptionUrlToOpen.value = null
        }
    }

    // The same plan object is passed to onConfirm, so confirming purchases exactly the plan the
    // dialog shows.
    selectedPlan?.let {
        PlanPurchaseDialog(
            plan = it,
            onDismiss = { model.closeAlert() },
            onConfirm = { model.goToDargah(it) },
            isSubscribing = model.isSubscribing
        )
    }

    Scaffold(topBar = {
        TopAppBar(
            title = { Text("انتخاب پلن") },
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) {
                    // The back arrow pops the navigation back stack without touching any view
                    // model state.
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, "backIcon")
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = BoofTheme.colors.background)

        )
    } , containerColor = BoofTheme.colors.background ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 32.dp)) {
            // While loading, the list is not composed at all, so plans is never indexed during
            // that time.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White
                )
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Items are addressed by position with no keys, so plans is indexed from 0 to
                    // size − 1 on each composition.
                    items(plans.size) { index ->
                        val plan = plans[index]
                        ElevatedCard(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.elevatedCardColors(containerColor = BoofTheme.colors.cardBackground)
                        ) {

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(20.dp)
                            ) {
                                // The icon depends only on the plan id. "free" gets Eco, "pro"
                                // gets FlightTakeoff, and any other id falls back to Star.
                                val iconVector = when (plan.id) {
                                    "free" -> Icons.Default.Eco
                                    "pro" -> Icons.Default.FlightTakeoff
                                    else -> Icons.Default.Star
                                }
                                // The icon is decorative, so it has no content description and
                                // carries a fixed green tint.
                                Icon(
                                    imageVector = iconVector,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(32.dp)
                                        .align(Alignment.CenterHorizontally),
                                    tint = Color(0xFF4ADE80)
                                )

                                Spacer(modifier = Modifier.height(12.dp))

                                Text(
                                    text = plan.name,
                                    fontSize = 20.sp,
                                    style = typography.bodyLarge,
                                    color = Color.White,
                                    modifier = Modifier.align(Alignment.CenterHorizontally)
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = plan.description,
                                    style = typography.bodyMedium,
                                    color = BoofTheme.colors.subtleText,
                                    modifier = Modifier.align(Alignment.CenterHorizontally)
                                )

                                Spacer(modifier = Modifier.height(8.dp))
                                // Only a strictly positive price is shown as a number followed by
                                // the toman unit. For example, 50000 becomes "50000 تومان", while
                                // 0 or a negative price shows the free label.
                                val priceText =
                                    if (plan.price > 0) "${plan.price} تومان" else "رایگان"
                                Text(
                                    priceText,
                                    style = typography.bodyMedium,
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = Color.White
                                )

                                Spacer(modifier = Modifier.height(12.dp))

                                // The enabled state comes from the view model comparing the user's
                                // current plan with this card's plan. Disabled cards still render
                                // but ignore taps, so openAlert is never called for them.
                                val btnEnabled = model.isUpgradeEnabled(currentPlan, plan)
                                Button(
                                    onClick = { model.openAlert(plan) },
                                    enabled = btnEnabled,
                                    modifier = Modifier.fillMaxWidth().height(48.dp),
                                    shape = RoundedCornerShape(50),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = if (plan.price > 0) BoofTheme.colors.primaryButton else BoofTheme.colors.inputBackground
                                    )
                                ) {
                                    // The label repeats the same isUpgradeEnabled check, so the
                                    // text always matches the button state: "خرید پلن" when
                                    // enabled and "غیر فعال" when disabled.
                                    Text(if (model.isUpgradeEnabled(currentPlan, plan)) "خرید پلن" else "غیر فعال",
                                        style = typography.bodyMedium,
                                        color = Color.White
                                    )
                                }

                                Spacer(modifier = Modifier.height(20.dp))
                                Text(
                                    text = "ویژگی‌ها",
                                    fontSize = 16.sp,
                                    style = typography.bodyMedium,
                                    color = Color.White
                                )
                                Spacer(modifier = Modifier.height(12.dp))

                                // The plan's feature list is rendered below the fixed heading by
                                // FeaturesSection.
                                FeaturesSection(featuresJson = plan.features)
                            }
                        }
                    }
                }
            }
        }
    }
}
