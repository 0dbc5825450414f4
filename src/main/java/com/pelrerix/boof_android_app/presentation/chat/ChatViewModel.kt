/*
 * Backs a chat screen that sends user messages either to a server model or to an on-device model,
 * and keeps the visible message list, the model choice and pending file attachments as StateFlows.
 * A sent message is first appended to the history, then a loading placeholder is added and later
 * replaced with the answer. In online mode, the first message of a conversation creates a server
 * chat, and every reply is fetched as a completion, posted back as a parent-linked message chain
 * and then reloaded from the server. The inference mode and the selected model id are persisted in
 * SharedPrefs, so init and onModelSelected restore them and keep them in step.
 */
package com.pelrerix.boof_android_app.presentation.chat

import android.content.Context
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrerix.boof_android_app.data.remote.model.chat.chats.ApiChatMessage
import com.pelrerix.boof_android_app.data.remote.model.chat.chats.ChatDetail
import com.pelrerix.boof_android_app.data.remote.model.chat.complete.ChatCompleteRequest
import com.pelrerix.boof_android_app.data.remote.model.chat.completions.CompletionsChatRequest
import com.pelrerix.boof_android_app.data.remote.model.chat.completions.CompletionsMessage
import com.pelrerix.boof_android_app.data.remote.model.chat.history.ChatHistoryItem
import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.ChatData
import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.ChatFilePayload
import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.ChatHistory
import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.Message
import com.pelrerix.boof_android_app.data.remote.model.chat.new_chat.NewChatRequest
import com.pelrerix.boof_android_app.data.remote.model.chat.send_message.SendChatBody
import com.pelrerix.boof_android_app.data.remote.model.chat.send_message.SendChatHistory
import com.pelrerix.boof_android_app.data.remote.model.chat.send_message.SendChatMessage
import com.pelrerix.boof_android_app.data.remote.model.chat.send_message.SendChatRequest
import com.pelrerix.boof_android_app.data.remote.model.file.UploadResponse
import com.pelrerix.boof_android_app.data.remote.model.settings.ModelDto
import com.pelrerix.boof_android_app.domain.model.ChatMessage
import com.pelrerix.boof_android_app.domain.model.FileUploadUiState
import com.pelrerix.boof_android_app.domain.usecase.chat.ChatCompletionsUseCase
import com.pelrerix.boof_android_app.domain.usecase.chat.CompleteChatUseCase
import com.pelrerix.boof_android_app.domain.usecase.chat.CreateChatUseCase
import com.pelrerix.boof_android_app.domain.usecase.chat.GetChatByIdUseCase
import com.pelrerix.boof_android_app.domain.usecase.chat.GetChatListUseCase
import com.pelrerix.boof_android_app.domain.usecase.chat.PostChatUseCase
import com.pelrerix.boof_android_app.domain.usecase.settings.GetModelsUseCase
import com.pelrerix.boof_android_app.util.FileUploader
import com.pelrerix.boof_android_app.util.LocalInferenceService
import com.pelrerix.boof_android_app.util.SharedPrefs
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt injects the use cases; fileUploader is public and its context is also used to read file
 * names and sizes.
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val createChatUseCase: CreateChatUseCase,
    private val postChatUseCase: PostChatUseCase,
    private val getChatByIdUseCase: GetChatByIdUseCase,
    private val getModelUseCase: GetModelsUseCase,
    private val getChatListUseCase: GetChatListUseCase,
    private val chatCompletionsUseCase: ChatCompletionsUseCase,
    private val completeChatUseCase: CompleteChatUseCase,
    val fileUploader: FileUploader
) : ViewModel() {

    /**
     * Server id of the open conversation; null until a chat is created or selected, and reset by
     * startNewChat.
     */
    private var _currentChatId: String? = null
    /**
     * Position in _chatHistory of the single pending loading placeholder; null when no answer is
     * pending, which makes replaceLoadingMessageWith a no-op.
     */
    private var loadingIndex: Int? = null
    /**
     * Present only while offline mode is active and a local model path is stored; closed whenever
     * it is replaced, on a switch to online, and in onCleared.
     */
    private var localInferenceService: LocalInferenceService? = null

    /**
     * Group 1 captures the base64 payload of the first markdown image that uses a png or jpeg data
     * URI, e.g. "![x](data:image/png;base64,AAAA)" yields "AAAA".
     */
    private val imageRegex =
        Regex("!\\[.*\\]\\(data:image/(?:png|jpeg);base64,([a-zA-Z0-9+/=]+)\\)")

    /**
     * Assistant texts that are not real answers (the loading text, error texts and empty); they
     * are filtered out before history is sent to or read back from the server.
     */
    private val assistantPlaceholderTexts = setOf(
        "در حال فکر کردن...",
        "سرور پاسخی برنگرداند.",
        "بدون پاسخ",
        ""
    )

    private enum class InferenceMode { ONLINE, OFFLINE }
    private val _models = MutableStateFlow<List<ModelDto>>(emptyList())
    val models: StateFlow<List<ModelDto>> = _models

    private val _selectedModelId = MutableStateFlow<String?>(null)
    val selectedModelId: StateFlow<String?> = _selectedModelId

    /**
     * Null for a blank id, for the "local" id, or while the id is not yet in the loaded list;
     * eager sharing keeps .value current for ensureModelReady and persistFinalPairToServer even
     * without collectors.
     */
    val selectedModel: StateFlow<ModelDto?> =
        combine(models, selectedModelId) { list, id ->
            if (id.isNullOrBlank() || id == "local") null else list.firstOrNull { it.id == id }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The selected model's name, or the fixed default title while none is selected.
     */
    val selectedModelTitle: StateFlow<String> =
        ModelNameFlow(selectedModel).stateIn(viewModelScope, SharingStarted.Eagerly, "شابوف")

    /**
     * The selected model's profile image, which assistant messages built from it carry; null
     * while none is selected or it has none.
     */
    val selectedModelImage: StateFlow<ImageBitmap?> =
        ModelProfileImageFlow(selectedModel).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Decides in sendMessage whether a prompt goes to the local service or to the server.
     */
    private val _inferenceMode = MutableStateFlow(InferenceMode.ONLINE)

    fun onModelSelected(modelId: String) {
        // Compares the current mode with the mode the new id implies, before either is changed, so
        // it is true only when the choice crosses between local and online.
        val wasDifferent = _inferenceMode.value != if (modelId == "local") InferenceMode.OFFLINE else InferenceMode.ONLINE
        // An open conversation is reset only on a mode flip, e.g. switching from an online chat to
        // "local" clears it, while switching between two server models keeps it.
        val shouldStart = wasDifferent && !_isNewChat.value

        if (modelId == "local") {
            _inferenceMode.value = InferenceMode.OFFLINE
            _selectedModelId.value = "local"
            SharedPrefs.saveInferenceMode(appContext, "OFFLINE")
            initializeLocalModel()
        } else {
            _inferenceMode.value = InferenceMode.ONLINE
            _selectedModelId.value = modelId
            SharedPrefs.saveInferenceMode(appContext, "ONLINE")
            SharedPrefs.saveSelectedModelId(appContext, modelId)
            // Leaving offline mode releases the local model.
            localInferenceService?.close()
            localInferenceService = null
        }

        if (shouldStart) startNewChat()
    }

    /**
     * Offline mode is restored only when it was saved and a local model path still exists;
     * loadModels then runs, and keeps "local" selected while the mode stays offline.
     */
    init {
        val savedMode = SharedPrefs.getInferenceMode(appContext)
        val localPath = SharedPrefs.getLocalModelPath(appContext)
        if (savedMode == "OFFLINE" && localPath != null) {
            _inferenceMode.value = InferenceMode.OFFLINE
            _selectedModelId.value = "local"
            initializeLocalModel()
        }
        loadModels()
    }

    /**
     * Without a stored path, the method returns and leaves any existing service untouched;
     * otherwise it closes the old one before creating the new one, which stays null when the file
     * is gone, so sendLocalMessage shows its load error.
     */
    private fun initializeLocalModel() {
        val path = SharedPrefs.getLocalModelPath(appContext) ?: return
        localInferenceService?.close()
        localInferenceService = runCatching { LocalInferenceService(appContext, path) }.getOrNull()
    }

    private val _message = MutableStateFlow("")
    val message: StateFlow<String> = _message

    /**
     * True until the first message is sent or a non-empty chat is loaded; it decides whether
     * sending creates a new server chat.
     */
    private val _isNewChat = MutableStateFlow(true)
    val isNewChat: StateFlow<Boolean> = _isNewChat

    private val _chatHistory = MutableStateFlow<List<ChatMessage>>(emptyList())
    val chatHistory: StateFlow<List<ChatMessage>> = _chatHistory

    private val _chatHistoryList = MutableStateFlow<List<ChatHistoryItem>>(emptyList())
    val chatHistoryList = _chatHistoryList.asStateFlow()

    private val _fileUploadUiList = MutableStateFlow<List<FileUploadUiState>>(emptyList())
    val fileUploadUiList: StateFlow<List<FileUploadUiState>> = _fileUploadUiList

    /**
     * Upload responses reduced to references; entries are matched to _fileUploadUiList through
     * uploadedFileId.
     */
    private val attachedFiles = MutableStateFlow<List<UploadResponse>>(emptyList())
    val attachedFilesState = attachedFiles.asStateFlow()

    fun onMessageChange(value: String) { _message.value = value }

    /**
     * Clears every per-conversation field, including the loading index, so a late reply cannot
     * overwrite the new empty list.
     */
    fun startNewChat() {
        _chatHistory.value = emptyList()
        _message.value = ""
        _isNewChat.value = true
        _currentChatId = null
        _fileUploadUiList.value = emptyList()
        attachedFiles.value = emptyList()
        loadingIndex = null
    }

    /**
     * Fetches only the first page; failures and exceptions leave the previous list in place.
     */
    fun fetchChatList() {
        viewModelScope.launch {
            try {
                val response = getChatListUseCase(page = 1)
                if (response.isSuccessful) _chatHistoryList.value = response.body().orEmpty()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Blank input is ignored; the user message is appended and the input cleared before the mode
     * decides the route.
     */
    fun sendMessage() {
        val text = _message.value.trim()
        if (text.isEmpty()) return

        appendUserMessage(text)
        _message.value = ""

        if (_inferenceMode.value == InferenceMode.OFFLINE) {
            sendLocalMessage(text)
        } else {
            sendRemoteClientOrchestrated()
        }
    }

    // Same file reference without its content
    private fun toRefOnly(file: UploadResponse): UploadResponse =
        UploadResponse(
            file.id,
            file.user_id,
            file.filename,
            null,
            file.meta
        )

    /**
     * Each attachment is sent as a payload wrapping a content-free reference.
     */
    private fun wrapFilesRefOnly(files: List<UploadResponse>): List<ChatFilePayload> =
        files.map { ChatFilePayload(file = toRefOnly(it)) }

    /**
     * Keeps only finished uploads in the order they appear in the UI list; failed or
     * still-uploading entries and ids missing from attachedFiles are dropped.
     */
    private fun collectCurrentSelectedFiles(): List<UploadResponse> {
        val attachedById = attachedFiles.value.associateBy { it.id }
        return _fileUploadUiList.value
            .filter { !it.isUploading && it.uploadedFileId != null }
            .mapNotNull { attachedById[it.uploadedFileId!!] }
    }

    /**
     * Only the prompt text reaches the local model, not the earlier history; when no service
     * exists, an error text is shown at once through a placeholder.
     */
    private fun sendLocalMessage(prompt: String) {
        // Marks the conversation as started so the list (and an error text) shows and a later
        // switch back to online resets it.
        if (_isNewChat.value) _isNewChat.value = false
        if (localInferenceService == null) {
            appendLoadingMessage()
            replaceLoadingMessageWith("در بارگذاری مدل خطایی رخ داده است!", null)
            return
        }
        viewModelScope.launch {
            appendLoadingMessage()
            val response = try {
                localInferenceService?.generateResponse(prompt)
            } catch (_: Exception) {
                null
            }
            if (response != null) {
                replaceLoadingMessageWith(response, imageBase64 = null)
            } else {
                replaceLoadingMessageWith("اتصال به مدل با خطا مواجه شد!", null)
            }
        }
    }

    /**
     * User messages are always kept; assistant entries are dropped when loading, blank or a
     * placeholder text, so the pending placeholder never reaches the server.
     */
    private fun buildOwuiMessages(): List<CompletionsMessage> {
        return _chatHistory.value
            .filterNot { msg ->
                (!msg.isUser && msg.isLoading) ||
                        (!msg.isUser && (msg.text.isBlank() || msg.text in assistantPlaceholderTexts))
            }
            .map { msg ->
                CompletionsMessage(role = if (msg.isUser) "user" else "assistant", content = msg.text)
            }
    }

    /**
     * Sends the whole filtered history in one non-streaming request and returns the trimmed
     * content of the first choice; an HTTP failure, a missing field or an exception all return
     * null.
     */
    private suspend fun requestCompletionOnline(
        modelId: String,
        selectedFiles: List<UploadResponse>
    ): String? {
        return try {
            val body = CompletionsChatRequest(
                model = modelId,
                messages = buildOwuiMessages(),
                stream = false,
                params = emptyMap(),
                files = wrapFilesRefOnly(selectedFiles)
            )
            val resp = chatCompletionsUseCase(body)
            if (!resp.isSuccessful) null
            else resp.body()
                ?.choices
                ?.firstOrNull()
                ?.message
                ?.content
                ?.trim()
        } catch (_: Exception) {
            null
        }
    }

    /**
     * One coroutine runs the online send: ensure a model, create the server chat if needed, get a
     * completion, show it, persist the full chain, then replace the local list with the server
     * copy.
     */
    private fun sendRemoteClientOrchestrated() {
        viewModelScope.launch {
            try {
                val modelId = ensureModelReady()
                if (modelId == null) {
                    // Leaves the new-chat header so the list, and this text, are shown.
                    _isNewChat.value = false
                    appendLoadingMessage()
                    replaceLoadingMessageWith("هیچ مدلی در دسترس نیست.", null)
                    return@launch
                }

                // An existing chat is reused only when the conversation has started and the stored
                // id is non-blank.
                val existingChatId = if (!_isNewChat.value) _currentChatId?.takeIf { it.isNotBlank() } else null

                if (existingChatId == null) {
                    _isNewChat.value = false

                    // The seed is the user message sendMessage has just appended; without one, the
                    // method returns before any placeholder is added.
                    val seedUser = _chatHistory.value.lastOrNull { it.isUser } ?: return@launch
                    appendLoadingMessage()

                    val currentSelected = collectCurrentSelectedFiles()

                    // Reuses the UI message id so the server copy and the local message share it.
                    val seedUserId = seedUser.id ?: UUID.randomUUID().toString()
                    val seedTimestamp = System.currentTimeMillis()

                    val seedUserMessage = Message(
                        seedUserId,
                        null,
                        emptyList(),
                        "user",
                        seedUser.text,
                        seedTimestamp,
                        listOf(modelId),
                        currentSelected.takeIf { it.isNotEmpty() }?.let { wrapFilesRefOnly(it) }
                    )

                    // Title is the first 32 characters of the first message, with a fixed text
                    // when that is blank.
                    val title = seedUser.text.take(32).ifBlank { "گفتگو جدید" }
                    val initHistory = ChatHistory(
                        messages = mapOf(seedUserMessage.id to seedUserMessage),
                        currentId = seedUserMessage.id
                    )

                    // The chat id is left empty and taken from the create response.
                    val initBody = NewChatRequest(
                        chat = ChatData(
                            id = "",
                            title = title,
                            models = listOf(modelId),
                            params = emptyMap(),
                            history = initHistory,
                            messages = listOf(seedUserMessage),
                            tags = emptyList(),
                            timestamp = System.currentTimeMillis(),
                            files = currentSelected.takeIf { it.isNotEmpty() }?.let { wrapFilesRefOnly(it) }
                        )
                    )

                    val createResp = createChatUseCase(initBody)
                    if (!createResp.isSuccessful || createResp.body() == null) {
                        replaceLoadingMessageWith("خطا در ایجاد گفت\u200cوگو روی سرور.", null)
                        return@launch
                    }

                    // A null id in the response becomes an empty string, which the check on the
                    // next send treats as no chat.
                    _currentChatId = createResp.body()!!.id.orEmpty()
                    fetchChatList()
                } else {
                    appendLoadingMessage()
                }

                // Both branches above leave _currentChatId non-null here.
                val chatId = _currentChatId!!
                // Read again after chat creation, using the same selection that the seed message
                // carried.
                val currentSelected = collectCurrentSelectedFiles()

                val completion = requestCompletionOnline(modelId, currentSelected)
                // A new or another chat opened meanwhile owns the list and the pending placeholder
                // now, so this reply stops here.
                if (_currentChatId != chatId) return@launch

                // A null or blank completion shows the no-reply text and stops, so nothing is
                // persisted and the attachments stay selected.
                val assistantText = completion
                    ?.ifBlank { null }
                    ?: run {
                        replaceLoadingMessageWith("سرور پاسخی برنگرداند.", null)
                        return@launch
                    }

                // When the reply contains an inline image, the bubble shows only the image and no
                // text, while the full reply is still persisted.
                val base64 = imageRegex.find(assistantText)?.groupValues?.get(1)
                if (base64 != null) replaceLoadingMessageWith(
                    text = "",
                    imageBase64 = base64
                )
                else replaceLoadingMessageWith(
                    text = assistantText,
                    imageBase64 = null
                )

                // Runs before the attachments are cleared because the user message's files are
                // merged from currentSelected.
                persistFinalPairToServer(
                    chatId = chatId,
                    modelId = modelId,
                    assistantText = assistantText,
                    userFiles = currentSelected
                )

                // Attachments are cleared only after a completed round; every earlier return keeps
                // them.
                _fileUploadUiList.value = emptyList()
                attachedFiles.value = emptyList()

                // Replaces the local list with the server's ordering and ids; the loading index is
                // reset because positions no longer match. Skipped once a new or another chat is open.
                val selectResponse = getChatByIdUseCase(chatId)
                if (selectResponse.isSuccessful && selectResponse.body() != null && _currentChatId == chatId) {
                    val mapped = mapServerChatToUi(selectResponse.body()!!.chat)
                    loadingIndex = null
                    _chatHistory.value = mapped
                }
            } catch (_: Exception) {
                // Shows an error only if a placeholder is still pending; otherwise
                // replaceLoadingMessageWith changes nothing.
                replaceLoadingMessageWith("خطا در ارسال پیام.", null)
            }
        }
    }

    /**
     * Rebuilds the whole conversation as a linked message chain, posts it to the chat, then sends
     * a completion notice and refreshes the chat list.
     */
    private suspend fun persistFinalPairToServer(
        chatId: String,
        modelId: String,
        assistantText: String,
        userFiles: List<UploadResponse>
    ) {
        // An image reply's bubble text is empty; earlier ones are kept with their image as
        // markdown, while this round's is dropped here, so the last entry is the user message and
        // the full reply is appended below.
        val uiMessages = _chatHistory.value
            .dropLastWhile { it.imageBase64 != null }
            .filterNot { msg ->
                (!msg.isUser && msg.isLoading) ||
                        (!msg.isUser && msg.imageBase64 == null && (msg.text.isBlank() || msg.text in assistantPlaceholderTexts))
            }

        val baseTs = System.currentTimeMillis()
        val sendList = mutableListOf<SendChatMessage>()
        // Id of the previous message in the chain, which becomes the next message's parent.
        var lastId: String? = null

        // Chain the messages: each one is the parent of the next
        uiMessages.forEachIndexed { index, msg ->
            val id = msg.id ?: UUID.randomUUID().toString()
            val parent = lastId
            // Timestamps step back 10 ms per position from baseTs, e.g. three messages get
            // baseTs-30, -20 and -10, so sorting by timestamp keeps their order; user files are
            // the message's own files plus the current selection, deduplicated by id.
            val sendMsg = SendChatMessage(
                id = id,
                parentId = parent,
                childrenIds = emptyList(),
                role = if (msg.isUser) "user" else "assistant",
                content = msg.imageBase64?.let { "![image](data:image/png;base64,$it)" } ?: msg.text,
                timestamp = baseTs - ((uiMessages.size - index) * 10L),
                models = if (msg.isUser) listOf(modelId) else null,
                model = if (msg.isUser) null else modelId,
                modelName = if (msg.isUser) null else modelId,
                modelIdx = if (msg.isUser) null else 0,
                done = if (msg.isUser) null else true,
                files = if (msg.isUser) (msg.files.orEmpty() + userFiles).distinctBy { f -> f.id }
                    .takeIf { it.isNotEmpty() }?.let { wrapFilesRefOnly(it) } else null
            )
            sendList.add(sendMsg)
            // Sets the previous entry's only child to this message, e.g. u1 gets [a1] once a1 is
            // added.
            if (parent != null) {
                val i = sendList.lastIndex - 1
                sendList[i] = sendList[i].copy(childrenIds = listOf(id))
            }
            lastId = id
        }

        // When the chain ends with a user message, the new answer is appended at baseTs as its
        // child, so the last entry is always the newest reply or prompt.
        if (sendList.lastOrNull()?.role == "user") {
            val assistantId = UUID.randomUUID().toString()
            val parent = sendList.last().id
            sendList.add(
                SendChatMessage(
                    id = assistantId,
                    parentId = parent,
                    childrenIds = emptyList(),
                    role = "assistant",
                    content = assistantText,
                    timestamp = baseTs,
                    models = null,
                    model = modelId,
                    modelName = modelId,
                    modelIdx = 0,
                    done = true
                )
            )
            // Links the user message to the added answer.
            val pIdx = sendList.indexOfLast { it.id == parent }
            if (pIdx != -1) sendList[pIdx] = sendList[pIdx].copy(childrenIds = listOf(assistantId))
        }

        // The last entry is the head of the history tree.
        val currentId = sendList.last().id
        val history = SendChatHistory(
            messages = sendList.associateBy { it.id },
            currentId = currentId
        )

        // Requests a blocking, non-streamed mode; conversation-level files carry only the current
        // selection.
        val body = SendChatBody(
            models = listOf(modelId),
            messages = sendList,
            history = history,
            params = mapOf("response_mode" to "blocking", "stream" to false),
            files = if (userFiles.isNotEmpty()) wrapFilesRefOnly(userFiles) else emptyList()
        )

        // Collapses the doubled slash before the "c" segment so the route has a single separator.
        val genRoute = "https://chat.example//c/$chatId".replace("//c", "/c")
        val postResp = postChatUseCase(chatId, SendChatRequest(body), genRoute)
        // On a failed post, the completion notice and the list refresh are skipped.
        if (!postResp.isSuccessful) return

        // Sent only when a server model is selected and passes that model object as model_item;
        // any exception here is ignored, so the list refresh still runs.
        try {
            val modelItem = selectedModel.value
            if (modelItem != null) {
                val apiList = sendList.map { it.toApi() }
                completeChatUseCase(
                    ChatCompleteRequest(
                        model = modelId,
                        messages = apiList,
                        model_item = modelItem,
                        chat_id = chatId,
                        session_id = "android-app",
                        id = currentId
                    )
                )
            }
        } catch (_: Exception) {
        }

        fetchChatList()
    }

    /**
     * Keeps only the fields the completion notice needs and drops children, models and files.
     */
    private fun SendChatMessage.toApi(): ApiChatMessage =
        ApiChatMessage(
            id = id,
            parentId = parentId,
            role = role,
            content = content,
            timestamp = timestamp
        )

    /**
     * Rebuilds UI messages from the server chat, merging the flat list with the history map, since
     * either may hold a message.
     */
    private fun mapServerChatToUi(chat: ChatDetail): List<ChatMessage> {
        val flat = chat.messages.orEmpty()
        val fromHistory = chat.history?.messages?.values?.toList().orEmpty()
        // The flat list comes first, so on duplicate ids its copy wins.
        val merged = (flat + fromHistory).distinctBy { it.id }
        // Orders by timestamp and drops assistant entries that are blank or placeholder texts.
        val ordered = merged
            .sortedBy { it.timestamp }
            .filterNot { m ->
                val c = m.content?.trim().orEmpty()
                m.role == "assistant" && (c.isBlank() || c in assistantPlaceholderTexts)
            }
        return ordered.map { dto ->
            val content = dto.content?.trim().orEmpty()
            // Image replies become an empty text plus the captured payload, matching how live
            // replies are shown.
            val base64 = imageRegex.find(content)?.groupValues?.get(1)
            ChatMessage(
                id = dto.id,
                isUser = dto.role == "user",
                text = if (base64 != null) "" else content,
                modelImage = if (dto.role != "user") selectedModelImage.value else null,
                imageBase64 = base64,
                files = dto.files?.map { it.file } ?: emptyList()
            )
        }
    }

    /**
     * Selects finished uploads the same way collectCurrentSelectedFiles does and attaches them to
     * the new message.
     */
    private fun appendUserMessage(text: String) {
        val attachedById = attachedFiles.value.associateBy { it.id }
        val uploaded = _fileUploadUiList.value
            .filter { !it.isUploading && it.uploadedFileId != null }
            .mapNotNull { attachedById[it.uploadedFileId!!] }

        val msg = ChatMessage(
            id = UUID.randomUUID().toString(),
            isUser = true,
            text = text,
            files = uploaded
        )
        _chatHistory.update { it + msg }
    }

    /**
     * Only one placeholder is tracked; a second call before replacement leaves the first in the
     * list with no index pointing to it.
     */
    private fun appendLoadingMessage() {
        val list = _chatHistory.value.toMutableList()
        // The index equals the old size because the placeholder is added at the end.
        loadingIndex = list.size
        list.add(
            ChatMessage(
                id = UUID.randomUUID().toString(),
                isUser = false,
                text = "در حال فکر کردن...",
                isLoading = true
            )
        )
        _chatHistory.value = list
    }

    /**
     * Swaps the pending placeholder for the final assistant message and clears the index.
     */
    private fun replaceLoadingMessageWith(
        text: String,
        imageBase64: String?
    ) {
        // Without a pending placeholder nothing happens, e.g. after startNewChat.
        val idx = loadingIndex ?: return
        // Keeps the placeholder's id so the message keeps its identity in the list.
        val currentId = _chatHistory.value.getOrNull(idx)?.id ?: UUID.randomUUID().toString()
        val finalMsg = ChatMessage(
            id = currentId,
            isUser = false,
            text = text,
            modelImage = selectedModelImage.value,
            imageBase64 = imageBase64
        )
        _chatHistory.update { oldList ->
            val newList = oldList.toMutableList()
            // If the list shrank below the stored index, the message is appended instead.
            if (idx in 0 until newList.size) newList[idx] = finalMsg else newList.add(finalMsg)
            newList
        }
        loadingIndex = null
    }

    /**
     * Changes only the text of the pending placeholder and keeps it pending; an out-of-range index
     * leaves the list unchanged.
     */
    private fun updateLoadingMessageContent(text: String) {
        val idx = loadingIndex ?: return
        _chatHistory.update { oldList ->
            val newList = oldList.toMutableList()
            if (idx in 0 until newList.size) {
                val m = newList[idx]
                newList[idx] = m.copy(text = text)
            }
            newList
        }
    }

    /**
     * Loads the server models and, in online mode, selects the saved id, or else the first model;
     * on failure both values stay as they were.
     */
    fun loadModels() {
        viewModelScope.launch {
            try {
                val response = getModelUseCase()
                _models.value = response.data.orEmpty()
                val saved = SharedPrefs.getSelectedModelId(appContext)
                // A saved id is used even if it is not in the loaded list, in which case
                // selectedModel stays null.
                if (_inferenceMode.value == InferenceMode.ONLINE) _selectedModelId.value = saved ?: response.data?.firstOrNull()?.id
            } catch (_: Exception) {
            }
        }
    }

    // Waits up to 20 x 100 ms for the models to load, then falls back to the first one
    private suspend fun ensureModelReady(): String? {
        // Returns at once when a server model is already resolved.
        selectedModel.value?.id?.let { return it }
        loadModels()
        repeat(20) {
            delay(100)
            selectedModel.value?.id?.let { return it }
        }
        // Falls back only after the wait, and persists the fallback so later sessions start with
        // it; with no models, null makes the caller show the no-model text.
        val fallback = _models.value.firstOrNull()?.id ?: return null
        _selectedModelId.value = fallback
        SharedPrefs.saveSelectedModelId(appContext, fallback)
        return fallback
    }

    /**
     * Sets and persists the id without changing the inference mode or the local service.
     */
    fun setSelectedModel(modelId: String) {
        _selectedModelId.value = modelId
        SharedPrefs.saveSelectedModelId(appContext, modelId)
    }

    /**
     * Adds a UI entry marked as uploading at once, then updates it from the upload callbacks.
     */
    fun addSelectedFile(uri: Uri) {
        val resolver = fileUploader.context.contentResolver
        val fileName = fileUploader.getFileName(resolver, uri)
        val fileSize = fileUploader.getFileSize(resolver, uri)
        val formattedSize = fileUploader.formatFileSize(fileSize)

        val ui = FileUploadUiState(
            name = fileName,
            size = formattedSize,
            isUploading = true,
            uri = uri,
            rawSize = fileSize
        )
        // update keeps the list change atomic if callbacks modify the list at the same time.
        _fileUploadUiList.update { it + ui }

        // Entries are matched by uri, so selecting the same uri twice updates both entries.
        fileUploader.uploadFile(
            uri = uri,
            onSuccess = { response ->
                val ref = toRefOnly(response)
                _fileUploadUiList.update { list ->
                    list.map {
                        // Stores the reference without content in attachedFiles and links the
                        // entry by its id.
                        if (it.uri == uri) it.copy(isUploading = false, uploadedFileId = ref.id) else it
                    }
                }
                attachedFiles.update { it + ref }
            },
            onError = { err ->
                _fileUploadUiList.update { list ->
                    list.map {
                        if (it.uri == uri) it.copy(isUploading = false, error = err) else it
                    }
                }
            }
        )
    }

    /**
     * Removes the UI entry and, if it had finished uploading, the matching attached reference.
     */
    fun clearSelectedFile(index: Int) {
        val removed = _fileUploadUiList.value.getOrNull(index)
        // removeAt throws for an index outside the list.
        _fileUploadUiList.update { it.toMutableList().apply { removeAt(index) } }
        removed?.uploadedFileId?.let { id ->
            attachedFiles.update { list -> list.filterNot { it.id == id } }
        }
    }

    /**
     * Loads a server chat into the screen; failed or empty responses and exceptions are ignored
     * and keep the current state.
     */
    fun handleChatSelection(chatId: String, force: Boolean = false) {
        viewModelScope.launch {
            try {
                val response = getChatByIdUseCase(chatId)
                if (!response.isSuccessful) return@launch
                val body = response.body() ?: return@launch
                val mapped = mapServerChatToUi(body.chat)
                _chatHistory.value = mapped
                // A chat with no visible messages is treated as new, so the next send creates a
                // fresh server chat.
                _isNewChat.value = mapped.isEmpty()
                _currentChatId = chatId
            } catch (_: Exception) {
            }
        }
    }
    /**
     * Releases the local model when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        localInferenceService?.close()
    }
}
