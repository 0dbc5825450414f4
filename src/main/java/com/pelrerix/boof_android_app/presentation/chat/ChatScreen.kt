/*
 * Builds the main chat screen. A modal drawer with the chat history wraps a Scaffold that holds a
 * top bar, an input bottom bar and a message body, all fed by state flows collected from the
 * ChatViewModel. Screen-local flags (exit dialog, voice dialog, image preview) live in remembered
 * MutableStates and are passed down, so child composables can open or close dialogs by writing to
 * them. ModelImageWithTitle shows the selected model's icon and title, with shimmer placeholders
 * until the bitmap arrives.
 */
package com.pelrerix.boof_android_app.presentation.chat

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.pelrerix.boof_android_app.presentation.chat.components.shimmer
import com.pelrerix.boof_android_app.presentation.chat.components.ChatHistoryDrawer
import com.pelrerix.boof_android_app.presentation.chat.components.ChatInputBar
import com.pelrerix.boof_android_app.presentation.chat.components.FullScreenImageDialog
import com.pelrerix.boof_android_app.presentation.voice.VoiceInputDialog
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

/**
 * hiltViewModel() supplies the view model when the caller passes none.
 */
@Composable
fun ChatScreen(
    navController: NavHostController,
    model: ChatViewModel = hiltViewModel()
) {
    val messageText by model.message.collectAsState()
    // The State holders are passed on to the body, which reads their values when it runs.
    val chatHistory = model.chatHistory.collectAsState()
    val isNewChat = model.isNewChat.collectAsState()
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // The drawer takes 70% of the screen width, so a 400dp-wide screen gives a 280dp drawer.
    val drawerWidth = (LocalConfiguration.current.screenWidthDp * 0.7f).dp
    val focusManager = LocalFocusManager.current
    // remember keeps this flag across recompositions but not across configuration changes, so an
    // open exit dialog closes on rotation.
    val showExitDialog = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val models = model.models.collectAsState().value
    val selectedModelId = model.selectedModelId.collectAsState().value
    val modelImage = model.selectedModelImage.collectAsState()
    val modelTitle = model.selectedModelTitle.collectAsState()

    val showVoiceDialog = remember { mutableStateOf(false) }
    // A null value means no preview is shown. Setting a bitmap here, from the body, opens the
    // full-screen dialog below.
    val previewImage = remember {
        mutableStateOf<ImageBitmap?>(null)
    }


    // Keyed on the message count, so it reruns only when messages are added or removed, not when
    // an existing message changes. The empty check prevents scrolling to index -1. With 5 messages
    // it scrolls to item 4.
    LaunchedEffect(chatHistory.value.size) {
        if (chatHistory.value.isNotEmpty()) {
            listState.animateScrollToItem(chatHistory.value.size - 1)
        }
    }

    // The Unit key runs this once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
       model.loadModels()
    }



    // While this screen is composed, every system back press is intercepted, so back never pops
    // the navigation stack from here.
    BackHandler {
        showExitDialog.value = true
    }

    if (showExitDialog.value) {
        // Confirming calls exitProcess(0), which ends the whole process immediately instead of
        // finishing the activity.
        AlertDialog(
            onDismissRequest = { showExitDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showExitDialog.value = false
                    exitProcess(status = 0)
                }) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = { showExitDialog.value = false }) { Text("Cancel") }
            },
            title = { Text("Exit") },
            text = { Text("Are you sure you want to exit?") }
        )
    }

    if (showVoiceDialog.value) {
        // Recognized speech replaces the input text through onMessageChange and closes the dialog.
        // It does not send the message.
        VoiceInputDialog(
            onDismiss = { showVoiceDialog.value = false },
            onTextCaptured = { recognizedText ->
                model.onMessageChange(recognizedText) // send it to ViewModel
                showVoiceDialog.value = false
            }
        )
    }

    // The drawer panel has rounded corners only on its start side and takes the computed drawer
    // width.
    val content:  @Composable  () -> Unit={
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(drawerWidth)
                .background(
                    BoofTheme.colors.background,
                    shape = RoundedCornerShape(topStart = 24.dp, bottomStart = 24.dp)
                )
        ) {
            // Selection runs first with force enabled, then the drawer closes in a coroutine,
            // because closing animates and must suspend.
            ChatHistoryDrawer(
                viewModel = model,
                onChatSelected = { id ->
                    model.handleChatSelection(id, force = true)
                    scope.launch { closeChatDrawer(drawerState) }
                },
                onClose = {
                    scope.launch { closeChatDrawer(drawerState) }
                  }
            )
        }
    }
    // The same drawerState goes to the top bar, which lets it open this drawer.
    ModalNavigationDrawer(
        drawerContent = content,
        drawerState = drawerState
    ) {
        // The preview dialog is composed before the Scaffold inside the Box. It appears only while
        // previewImage is non-null.
        Box(modifier = Modifier.fillMaxSize()) {
            previewImage.value?.let { imageBitmap ->
                FullScreenImageDialog(
                    bitmap = imageBitmap,
                    onDismiss = { previewImage.value = null }
                )
            }
            // imePadding lifts the bottom bar above the soft keyboard, and navigationBarsPadding
            // keeps content clear of the system navigation bar.
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .imePadding(),
                topBar = {
                    ChatScreenTopBar(
                        selectedModelId = selectedModelId,
                        models = models,
                        model = model,
                        navController = navController,
                        scope = scope,
                        drawerState = drawerState
                    )
                },
                bottomBar = {
                    ChatInputBar(
                        viewModel = model,
                        onSend = model::sendMessage,
                        onVoiceInputClick = { showVoiceDialog.value = true }
                    )
                },
                containerColor = BoofTheme.colors.background
            ) { paddingValues ->
                ChatScreenContent(
                    listState = listState,
                    isNewChat = isNewChat,
                    modelImage = modelImage,
                    modelTitle = modelTitle,
                    chatHistory = chatHistory,
                    focusManager = focusManager,
                    previewImage = previewImage
                )(paddingValues)
            }
        }
    }
}

/**
 * The state is read by the caller, so this composable holds no state of its own and only reacts to
 * its bitmap argument.
 */
@Composable
fun ModelImageWithTitle(
    bitmap: ImageBitmap?,
    modelTitle: String
) {
    Row(
        modifier = Modifier
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null bitmap switches both slots to shimmer placeholders. The 48x32dp icon placeholder
        // is smaller than the 72dp loaded image, so the row grows once the bitmap arrives.
        if (bitmap == null)
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .width(48.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .shimmer()
            )
        else
            Image(
                bitmap = bitmap,
                contentDescription = "Model Icon",
                modifier = Modifier
                    .size(72.dp)
                    .clip(CircleShape)
            )
        Spacer(modifier = Modifier.width(16.dp))
        // Again keyed on the bitmap rather than the title, so a title that is already known stays
        // hidden until the image is ready.
        if (bitmap == null)
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .width(120.dp)
                    .clip(shape = RoundedCornerShape(8.dp))
                    .shimmer()
            )
        else
            Text(
                text = modelTitle,
                color = BoofTheme.colors.textPrimary,
                fontSize = 28.sp
            )
    }
}
