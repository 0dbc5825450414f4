/*
 * Confirm dialog for buying a plan: a close button, the plan's name and price, and a pay button
 * that calls onConfirm and shows a spinner (PlanPurchaseButtonContent) while isSubscribing.
 */
package com.pelrerix.boof_android_app.presentation.subscriptionplans

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.SubscriptionPlanResponse
import com.pelrerix.boof_android_app.ui.theme.BoofTheme

/**
 * The dialog holds no state of its own: the caller decides when to show it and passes
 * isSubscribing, which only changes what the pay button shows.
 */
@Composable
fun PlanPurchaseDialog(
    plan: SubscriptionPlanResponse,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    isSubscribing: Boolean
) {
    // Back and a tap outside the card call onDismiss just as the close button does.
    Dialog(onDismissRequest = onDismiss) {
        Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(BoofTheme.colors.cardBackground)) {
            // These positional arguments are the vertical arrangement and the horizontal
            // alignment, so children are centered. The close button overrides this with
            // align(End), which places it at the layout direction's end.
            Column(Modifier.padding(16.dp), Arrangement.spacedBy(12.dp), Alignment.CenterHorizontally) {
                IconButton(onClick = onDismiss, Modifier.align(Alignment.End), content = planPurchaseCloseIcon)
                Text(plan.name, color = Color.White, fontSize = 20.sp)
                // The price goes into the text through string templating, with no number
                // formatting done here.
                Text("${plan.price} تومان", color = Color.White)
                // A PlanPurchaseButtonContent is built from isSubscribing on each recomposition,
                // and its invoke draws either the label or the spinner inside the button.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(BoofTheme.colors.primaryButton)
                ) { PlanPurchaseButtonContent(isSubscribing).run { invoke() } }
            }
        }
    }
}
