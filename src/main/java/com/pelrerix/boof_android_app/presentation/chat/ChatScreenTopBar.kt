/*
 * Draws the chat screen's top bar: a button that opens the history drawer, the model selector fed
 * by the view model (its manage entry opens the local models screen), a new-chat button and a
 * profile button.
 */
package com.pelrerix.boof_android_app.presentation.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.pelrerix.boof_android_app.data.remote.model.settings.ModelDto
import com.pelrerix.boof_android_app.navigation.Screen
import com.pelrerix.boof_android_app.presentation.chat.components.ModelSelector
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The selected id and model list come in as plain values, so the caller collects them from state;
 * the view model here supplies only the callbacks.
 */
@Composable
fun ChatScreenTopBar(
    selectedModelId: String?,
    models: List<ModelDto>,
    model: ChatViewModel,
    navController: NavHostController,
    scope: CoroutineScope,
    drawerState: DrawerState
) {
    // DrawerState.open is a suspend call and onClick is not, so the menu button launches it in the
    // given scope. If that scope has been cancelled, the launch does nothing and the drawer stays
    // shut.
    TopAppBar(
        title = {
            ModelSelector(
                selectedModelId = selectedModelId,
                models = models,
                onModelSelected = model::onModelSelected,
                onManageLocalLLMsClicked = { navController.navigate(Screen.LocalLLMs.route) }
            )
        },
        navigationIcon = {
            IconButton(onClick = { scope.launch { drawerState.open() } }) {
                // The three icons share the theme's iconPrimary tint; their contentDescription
                // texts are what accessibility services read out.
                Icon(Icons.Default.Menu, contentDescription = "تاریخچه گفتگو", tint = BoofTheme.colors.iconPrimary)
            }
        },
        actions = {
            IconButton(onClick = model::startNewChat) {
                // The function reference sends the tap straight to ChatViewModel.startNewChat,
                // with no navigation.
                Icon(Icons.Default.Add, contentDescription = "گفتگو جدید", tint = BoofTheme.colors.iconPrimary)
            }
            IconButton(onClick = { navController.navigate(Screen.Profile.route) }) {
                // Profile, like the local models entry in the selector, is reached by a route from
                // Screen and pushed on top of the chat screen, so going back returns here.
                Icon(Icons.Default.Person, contentDescription = "پروفایل", tint = BoofTheme.colors.iconPrimary)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = BoofTheme.colors.background)
    )
}
