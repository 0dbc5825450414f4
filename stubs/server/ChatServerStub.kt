/*
 * Stand-in for the real chat server (an OpenAI-style LLM chat server at https://messages.example/),
 * kept in memory on a local MockWebServer. It trades redirect tokens issued by the auth stand-in
 * for chat tokens, stores chats and uploads as the app sends them, and answers completions with a
 * reply computed from the last user message: an echo naming the model, or a small generated PNG as
 * a markdown base64 image when the prompt asks for an image. Every path but hub/auth needs the
 * chat token, as "Authorization: Bearer <t>" or the cookie "token=<t>".
 */
package com.pelrerix.boof_android_app.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import java.util.zip.Deflater
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy

/**
 * Every completion gets one non-streamed chat.completion object, and any stream flag in the
 * request is ignored. An OpenAI-style server asked with stream: true answers instead in
 * server-sent chunks.
 */
class ChatServerStub(private val auth: AuthServerStub) {
    class Upload(val id: String, val userId: String, val filename: String, val contentType: String, val bytes: ByteArray)

    private class Chat(val id: String, val userId: String, val content: JsonObject, val createdAt: Long) {
        @Volatile var updatedAt = createdAt
    }

    private class Model(val id: String, val name: String, val description: String, val rgb: Int)

    private val server = MockWebServer()
    private val tokens = ConcurrentHashMap<String, AuthServerStub.User>()
    private val chats = ConcurrentHashMap<String, Chat>()
    private val uploads = ConcurrentHashMap<String, Upload>()
    private val completions = CopyOnWriteArrayList<JsonObject>()
    private val completed = CopyOnWriteArrayList<JsonObject>()
    private val received = CopyOnWriteArrayList<RecordedRequest>()
    private val startedAt = System.currentTimeMillis() / 1000
    private val models = listOf(
        Model("stand-in-echo", "اکو", "پیام شما را با نام مدل برمی‌گرداند", 0x26A69A),
        Model("stand-in-echo-large", "اکوی بزرگ", "همان اکو با نامی دیگر", 0x5C6BC0),
        Model("stand-in-painter", "نقاش", "برای درخواست تصویر، تصویر کوچکی می‌سازد", 0xEF6C00),
    )

    lateinit var baseUrl: String
        private set

    val requests: List<RecordedRequest> get() = received.toList()
    /** Bodies of api/chat/completions requests, oldest first. */
    val completionRequests: List<JsonObject> get() = completions.map { it.deepCopy() }
    /** Bodies of api/chat/completed requests, oldest first. */
    val completedRequests: List<JsonObject> get() = completed.map { it.deepCopy() }
    val chatIds: Set<String> get() = chats.keys.toSet()
    /** The stored content of a chat (what the app sent, plus its id), or null. */
    fun chatContent(id: String): JsonObject? = chats[id]?.content?.deepCopy()
    fun upload(id: String): Upload? = uploads[id]
    fun expireChatTokens() = tokens.clear()
    /** While set, completions wait (up to 10 s) for this latch, so a test can see a reply pending. */
    @Volatile var completionGate: CountDownLatch? = null
    /** While true, every request is cut off after it is read, as when the network drops. */
    @Volatile var offline = false

    fun start(): String {
        baseUrl = server.serve(received, ::route) + ""
        return baseUrl
    }

    fun shutdown() = server.shutdown()

    private fun caller(r: RecordedRequest): AuthServerStub.User? {
        val bearer = r.getHeader("Authorization")?.replace(Regex("(?i)^\\s*bearer\\s+"), "")?.trim()
        val cookie = r.getHeader("Cookie")?.split(";")?.map { it.trim() }
            ?.firstOrNull { it.startsWith("token=") }?.removePrefix("token=")
        return bearer?.let { tokens[it] } ?: cookie?.let { tokens[it] }
    }

    private fun route(r: RecordedRequest): MockResponse {
        val url = r.requestUrl!!
        val path = url.encodedPath.removePrefix("/")
        val post = r.method == "POST"
        if (offline) return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        if (post && path == "api/v1/hub/auth/") return hubAuth(r)
        val user = caller(r) ?: return textReply(401, "توکن گفتگو نامعتبر است")
        val chatId = Regex("api/v1/chats/([^/]+)").matchEntire(path)?.groupValues?.get(1)?.takeIf { it != "new" }
        return when {
            path == "api/models" -> jsonReply(200, mapOf("data" to models.map { it.json() }))
            path == "ollama/api/version" -> jsonReply(200, mapOf("version" to "0.0.0-stand-in"))
            post && path == "api/v1/chats/new" -> {
                val content = r.json().getAsJsonObject("chat")
                val chat = Chat(UUID.randomUUID().toString(), user.id, content, System.currentTimeMillis() / 1000)
                content.addProperty("id", chat.id)
                content.fillDefaults()
                chats[chat.id] = chat
                jsonReply(200, chat.json())
            }
            path == "api/v1/chats/" -> {
                val page = (url.queryParameter("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
                jsonReply(200, chats.values.filter { it.userId == user.id }.sortedByDescending { it.updatedAt }
                    .drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
                    .map { mapOf("id" to it.id, "title" to it.title(), "updated_at" to it.updatedAt, "created_at" to it.createdAt) })
            }
            chatId != null -> {
                val chat = chats[chatId]?.takeIf { it.userId == user.id } ?: return textReply(404, "گفتگو پیدا نشد")
                if (post) {
                    val sent = r.json().getAsJsonObject("chat")
                    sent.entrySet().forEach { (k, v) -> if (k != "id") chat.content.add(k, v) }
                    chat.updatedAt = System.currentTimeMillis() / 1000
                }
                jsonReply(200, chat.json())
            }
            post && path == "api/chat/completions" -> complete(r)
            post && path == "api/chat/completed" -> {
                val body = r.json().also { completed += it }
                jsonReply(200, mapOf("model" to body.get("model"), "messages" to body.get("messages"),
                    "chat_id" to body.get("chat_id"), "session_id" to body.get("session_id"), "id" to body.get("id")))
            }
            post && path == "api/v1/files/" -> uploadFile(r, user)
            else -> textReply(404, "مسیر پیدا نشد: ${r.method} $path")
        }
    }

    private fun hubAuth(r: RecordedRequest): MockResponse {
        val user = auth.redeemRedirectToken(r.json().str("code").orEmpty())
            ?: return textReply(401, "توکن ریدایرکت نامعتبر است")
        val token = newToken("chat_")
        tokens[token] = user
        fun flags(on: String, off: String = "") =
            on.split(' ').filter { it.isNotEmpty() }.associateWith { true } + off.split(' ').filter { it.isNotEmpty() }.associateWith { false }
        val permissions = mapOf(
            "workspace" to flags("", "models knowledge prompts tools"),
            "sharing" to flags("", "public_models public_knowledge public_prompts public_tools"),
            "chat" to flags("controls file_upload delete edit stt tts call multiple_models temporary", "temporary_enforced"),
            "features" to flags("image_generation", "direct_tool_servers web_search code_interpreter"),
        )
        return jsonReply(200, mapOf(
            "id" to user.id, "email" to "${user.cellphone.removePrefix("+")}@stand-in.local", "name" to user.cellphone,
            "role" to "user", "profile_image_url" to "/user.png", "token" to token, "token_type" to "Bearer",
            "expires_at" to null, "permissions" to permissions,
        ))
    }

    /**
     * Of the request body only model, messages and files or attachments are read here. Sampling
     * options such as temperature or max_tokens have no effect, unlike on an OpenAI-style server,
     * where they shape or cut the reply.
     */
    private fun complete(r: RecordedRequest): MockResponse {
        val body = r.json().also { completions += it }
        completionGate?.await(10, TimeUnit.SECONDS)
        val model = models.find { it.id == body.str("model") } ?: return textReply(404, "مدل پیدا نشد: ${body.str("model")}")
        val messages = body.getAsJsonArray("messages") ?: JsonArray()
        val prompt = messages.map { it.asJsonObject }.lastOrNull { it.str("role") == "user" }?.str("content").orEmpty()
        val files = (body.getAsJsonArray("files") ?: body.getAsJsonArray("attachments") ?: JsonArray())
            .mapNotNull { it.asJsonObject.getAsJsonObject("file")?.str("id")?.let(uploads::get)?.filename }
        val reply = if (Regex("(?i)image|تصویر|عکس").containsMatchIn(prompt)) {
            "![image](data:image/png;base64,${Base64.getEncoder().encodeToString(png(prompt.hashCode() and 0xFFFFFF))})"
        } else {
            "**${model.name}** (${model.id}): $prompt" + if (files.isEmpty()) "" else "\n\nپیوست‌ها: ${files.joinToString("، ")}"
        }
        // The usage numbers count whitespace-separated pieces of text, not tokens from a model
        // tokenizer as an OpenAI-style server reports. For example, the prompt "hello there"
        // counts as 2, and an empty content still counts as 1 because splitting an empty string
        // gives one piece.
        val promptTokens = messages.sumOf { it.asJsonObject.str("content").orEmpty().split(Regex("\\s+")).size }
        val replyTokens = reply.split(Regex("\\s+")).size
        return jsonReply(200, mapOf(
            "id" to "chatcmpl-${UUID.randomUUID()}", "object" to "chat.completion", "created" to System.currentTimeMillis() / 1000,
            "model" to model.id,
            "choices" to listOf(mapOf("index" to 0, "message" to mapOf("role" to "assistant", "content" to reply),
                "finish_reason" to "stop", "stop_reason" to null)),
            "usage" to mapOf("prompt_tokens" to promptTokens, "completion_tokens" to replyTokens, "total_tokens" to promptTokens + replyTokens),
        ))
    }

    private fun uploadFile(r: RecordedRequest, user: AuthServerStub.User): MockResponse {
        val boundary = r.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: return textReply(400, "بدنه‌ی multipart لازم است")
        MultipartReader(r.body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = Regex("filename=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1) ?: continue
                val type = part.headers["Content-Type"] ?: "application/octet-stream"
                val upload = Upload(UUID.randomUUID().toString(), user.id, name, type, part.body.readByteArray())
                uploads[upload.id] = upload
                val text = type.startsWith("text/") || type.endsWith("json")
                return jsonReply(200, mapOf(
                    "id" to upload.id, "user_id" to user.id, "filename" to name,
                    "data" to mapOf("content" to if (text) upload.bytes.toString(Charsets.UTF_8) else ""),
                    "meta" to mapOf("name" to name, "content_type" to type, "size" to upload.bytes.size),
                ))
            }
        }
        return textReply(400, "فایلی در درخواست نبود")
    }

    private fun Chat.title() = content.str("title") ?: "گفتگو جدید"

    private fun Chat.json() = mapOf(
        "id" to id, "user_id" to userId, "title" to title(), "chat" to content, "updated_at" to updatedAt,
        "created_at" to createdAt, "share_id" to null, "archived" to false, "pinned" to false,
        "meta" to emptyMap<String, Any>(), "folder_id" to null,
    )

    /** Fills the members ChatDetail needs that the app may leave out. */
    private fun JsonObject.fillDefaults() {
        if (str("title").isNullOrBlank()) addProperty("title", "گفتگو جدید")
        for (key in listOf("models", "tags", "messages")) if (get(key)?.isJsonArray != true) add(key, JsonArray())
        if (get("params")?.isJsonObject != true) add("params", JsonObject())
        if (get("timestamp")?.isJsonPrimitive != true) addProperty("timestamp", System.currentTimeMillis())
    }

    private fun Model.json() = mapOf(
        "id" to id, "name" to name, "object" to "model", "created" to startedAt, "owned_by" to "stand-in",
        "info" to mapOf(
            "id" to id, "user_id" to "stand-in", "base_model_id" to null, "name" to name, "params" to emptyMap<String, Any>(),
            "meta" to mapOf(
                "profile_image_url" to "data:image/png;base64," + Base64.getEncoder().encodeToString(png(rgb)),
                "description" to description, "capabilities" to mapOf("vision" to false, "usage" to true, "citations" to false),
                "suggestion_prompts" to null, "tags" to emptyList<String>(),
            ),
            "access_control" to null, "is_active" to true, "updated_at" to startedAt, "created_at" to startedAt,
        ),
        "preset" to true, "actions" to emptyList<Any>(), "tags" to emptyList<String>(),
    )

    companion object {
        private const val PAGE_SIZE = 50

        /** An 8x8 PNG in one RGB colour, built by hand (signature, IHDR, IDAT, IEND). */
        fun png(rgb: Int, size: Int = 8): ByteArray {
            val row = ByteArray(1 + 3 * size) { i -> if (i == 0) 0 else (rgb shr (8 * (2 - (i - 1) % 3))).toByte() }
            val raw = ByteArray(row.size * size) { row[it % row.size] }
            val deflater = Deflater().apply { setInput(raw); finish() }
            val idat = ByteArray(raw.size + 64).let { it.copyOf(deflater.deflate(it)) }.also { deflater.end() }
            val out = ByteArrayOutputStream()
            val data = DataOutputStream(out)
            fun chunk(type: String, body: ByteArray) {
                data.writeInt(body.size)
                val typed = type.toByteArray() + body
                data.write(typed)
                data.writeInt(CRC32().apply { update(typed) }.value.toInt())
            }
            data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
            chunk("IHDR", ByteArrayOutputStream().also {
                DataOutputStream(it).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) }
            }.toByteArray())
            chunk("IDAT", idat)
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }
    }
}
