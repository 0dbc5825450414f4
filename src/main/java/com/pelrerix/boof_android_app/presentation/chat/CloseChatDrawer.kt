/*
 * Suspends until the given drawer state finishes closing.
 */
package com.pelrerix.boof_android_app.presentation.chat

import androidx.compose.material3.DrawerState

internal suspend fun closeChatDrawer(drawerState: DrawerState) {
    drawerState.close()
}
