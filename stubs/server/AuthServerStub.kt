/*
 * Stand-in for the real auth server (a sign-in service at https://auth.example/api/v1/), kept in
 * memory on a local MockWebServer. It answers every AuthApiService path: OTP codes it issues and
 * prints, access/refresh/redirect tokens it issues, users created at their first verify, plans,
 * subscriptions (a subscribe stays pending and unpaid) and small downloadable local-model files.
 * Only the bearer token (with or without the "Bearer " prefix) decides who is asking.
 */
package com.pelrerix.boof_android_app.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

internal val stubGson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()

internal fun jsonReply(code: Int, body: Any?): MockResponse = MockResponse().setResponseCode(code)
    .setHeader("Content-Type", "application/json; charset=utf-8").setBody(stubGson.toJson(body))

/** Errors are plain text, because the app shows an error body as it is. */
internal fun textReply(code: Int, text: String, type: String = "text/plain"): MockResponse =
    MockResponse().setResponseCode(code).setHeader("Content-Type", "$type; charset=utf-8").setBody(text)

internal fun RecordedRequest.json(): JsonObject = JsonParser.parseString(body.clone().readUtf8()).asJsonObject

internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

/** Serves [route] on a free local port, recording each request; returns the server's root URL. */
internal fun MockWebServer.serve(received: MutableList<RecordedRequest>, route: (RecordedRequest) -> MockResponse): String {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse = try {
            received += request
            route(request)
        } catch (e: Exception) {
            textReply(400, "درخواست نامعتبر: ${e.message}")
        }
    }
    start(InetAddress.getByName("127.0.0.1"), 0)
    return "http://127.0.0.1:$port/"
}

internal fun newToken(prefix: String) = prefix + UUID.randomUUID().toString().replace("-", "")

class AuthServerStub {
    class User(val id: String, val cellphone: String, val referralCode: String, val createdAt: OffsetDateTime) {
        @Volatile var lastLogin: OffsetDateTime = createdAt
    }

    private class Sub(
        val id: String, val phone: String, val plan: Map<String, Any?>, val status: String,
        val start: OffsetDateTime, val end: OffsetDateTime, val grant: String, val payment: Map<String, Any?>?,
    )

    private val server = MockWebServer()
    private val codes = ConcurrentHashMap<String, String>()
    private val users = ConcurrentHashMap<String, User>()
    private val accessTokens = ConcurrentHashMap<String, String>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val redirectTokens = ConcurrentHashMap<String, String>()
    private val subs = CopyOnWriteArrayList<Sub>()
    private val received = CopyOnWriteArrayList<RecordedRequest>()
    private val modelFiles = listOf("stand-in-tiny.task" to 2048, "stand-in-small.task" to 8192)
        .associate { (name, size) -> name to ByteArray(size) { i -> (name[i % name.length].code + i).toByte() } }

    lateinit var baseUrl: String
        private set

    /** Every request received, oldest first. */
    val requests: List<RecordedRequest> get() = received.toList()

    /** The code last issued to [cellphone] and not yet used, or null. */
    fun lastCode(cellphone: String): String? = codes[cellphone]

    fun user(cellphone: String): User? = users[cellphone]

    /** Makes every issued access token unknown, so the next protected call answers 401. */
    fun expireAccessTokens() = accessTokens.clear()

    fun expireAccessToken(token: String) { accessTokens.remove(token.removePrefix("Bearer ").trim()) }

    /** While set, users/me waits (up to 10 s) for this latch, so a test can leave a screen mid-load. */
    @Volatile var userGate: CountDownLatch? = null

    /** Trades a redirect token from otp/lazy for its user, once; used by the chat stand-in. */
    fun redeemRedirectToken(token: String): User? = redirectTokens.remove(token)?.let { users[it] }

    fun start(): String {
        baseUrl = server.serve(received, ::route) + "api/v1/"
        return baseUrl
    }

    fun shutdown() = server.shutdown()

    private val plans: List<Map<String, Any?>> = listOf(
        plan("free", "رایگان", "برای شروع و آشنایی", 0, 0, 30, 20, listOf("گفتگو با مدل‌های پایه")),
        plan("pro", "حرفه‌ای", "برای استفاده‌ی روزانه", 79_000, 100_000, 30, 200,
            listOf("گفتگو با همه‌ی مدل‌ها", "ساخت تصویر", "ارسال فایل")),
        plan("premium", "ویژه", "بدون دغدغه", 199_000, 250_000, 90, 1000,
            listOf("گفتگو با همه‌ی مدل‌ها", "ساخت تصویر", "ارسال فایل", "پشتیبانی ویژه")),
    )

    private fun plan(
        id: String, name: String, description: String, price: Int, before: Int, days: Int,
        perDay: Int, advantages: List<String>,
    ): Map<String, Any?> {
        val platform = mapOf("id" to "chat", "name" to "گفتگو", "slug" to "chat", "description" to "پلتفرم گفتگو")
        return mapOf(
            "id" to id, "name" to name, "description" to description, "interval_hour" to 24,
            "method" to "chat", "price" to price, "icon" to id, "status" to "active", "slug" to id,
            "plan_duration_days" to days, "plan_type" to if (price == 0) "free" else "paid", "price_before" to before,
            "features" to stubGson.toJson(mapOf("advantages" to advantages, "limits" to listOf("$perDay پیام در روز", "مدت $days روز"))),
            "features_list" to listOf(mapOf("id" to "$id-chat", "model" to "*", "limit_count" to perDay,
                "interval_hour" to 24, "method" to "chat", "platform" to platform)),
        )
    }

    private fun now() = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS)

    private fun iso(t: OffsetDateTime) = t.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    private fun Sub.json() = mapOf(
        "id" to id, "status" to status, "started_at" to iso(start), "expired_at" to iso(end),
        "subscription_plan" to plan, "payment" to payment, "grant_type" to grant,
        "created_at" to iso(start), "updated_at" to iso(start),
    )

    private fun issuePair(phone: String): Map<String, String> {
        val access = newToken("acc_")
        val refresh = newToken("ref_")
        accessTokens[access] = phone
        refreshTokens[refresh] = phone
        return mapOf("access_token" to access, "refresh_token" to refresh)
    }

    private fun caller(r: RecordedRequest): User? = r.getHeader("Authorization")
        ?.replace(Regex("(?i)^\\s*bearer\\s+"), "")?.trim()
        ?.let { accessTokens[it] }?.let { users[it] }

    private fun route(r: RecordedRequest): MockResponse {
        val url = r.requestUrl!!
        val path = url.encodedPath.removePrefix("/api/v1/")
        val post = r.method == "POST"
        when {
            post && path == "otp/send" -> {
                val phone = r.json().str("cellphone").orEmpty()
                if (!phone.matches(Regex("\\+989\\d{9}"))) return textReply(400, "شماره موبایل نامعتبر است")
                val code = Random.nextInt(10_000, 100_000).toString()
                codes[phone] = code
                println("[auth stand-in] OTP for $phone : $code")
                return jsonReply(200, mapOf("message" to "کد تایید به $phone ارسال شد"))
            }
            post && path == "otp/verify" -> {
                val body = r.json()
                val phone = body.str("cellphone").orEmpty()
                if (codes[phone] == null || codes[phone] != body.str("otp")) return textReply(400, "کد تایید نادرست است")
                codes.remove(phone)
                val user = users.getOrPut(phone) { signUp(phone) }
                user.lastLogin = now()
                return jsonReply(200, mapOf("tokens" to issuePair(phone), "is_registered" to true))
            }
            post && path == "otp/refresh-token" -> {
                val phone = refreshTokens.remove(r.json().str("refresh_token").orEmpty())
                    ?: return textReply(401, "توکن نوسازی نامعتبر است")
                return jsonReply(200, issuePair(phone))
            }
            r.method == "GET" && path.startsWith("local-llm/files/") -> {
                val bytes = modelFiles[path.removePrefix("local-llm/files/")] ?: return textReply(404, "فایل پیدا نشد")
                return MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(Buffer().write(bytes))
            }
            r.method == "GET" && path.startsWith("payments/") -> {
                val id = path.removePrefix("payments/")
                if (subs.none { it.payment?.get("id") == id }) return textReply(404, "پرداخت پیدا نشد")
                return textReply(200, "<html dir=\"rtl\"><body><h1>درگاه آزمایشی</h1><p>پرداخت $id در انتظار است؛ " +
                    "این محیط آزمایشی پرداختی انجام نمی‌دهد.</p></body></html>", "text/html")
            }
        }
        val user = caller(r) ?: return textReply(401, "توکن دسترسی نامعتبر یا منقضی است")
        val mine = subs.filter { it.phone == user.cellphone }
        return when {
            post && path == "otp/lazy" -> {
                val token = newToken("red_")
                redirectTokens[token] = user.cellphone
                jsonReply(200, mapOf("redirect_platform_token" to token))
            }
            path == "users/me" -> { userGate?.await(10, TimeUnit.SECONDS); jsonReply(200, mapOf(
                "id" to user.id, "cellphone" to user.cellphone, "email" to "", "name" to "", "status" to "active",
                "created_at" to iso(user.createdAt), "last_login" to iso(user.lastLogin), "referral_code" to user.referralCode,
            )) }
            path == "subscriptions/me" -> mine.lastOrNull { it.status == "active" && it.end.isAfter(now()) }
                ?.let { jsonReply(200, it.json()) } ?: textReply(404, "اشتراک فعالی وجود ندارد")
            path == "subscriptions/" -> {
                val since = url.queryParameter("effective_since")?.let(::parseTime)
                jsonReply(200, mine.filter { since == null || !it.end.isBefore(since) }.map { it.json() })
            }
            path == "subscriptionplans/" -> jsonReply(200, plans)
            post && path.matches(Regex("subscriptionplans/[^/]+/subscribe")) -> subscribe(user, path.split("/")[1])
            path == "local-llm" -> jsonReply(200, modelFiles.map { (name, bytes) ->
                mapOf(
                    "id" to name.substringBefore('.'), "name" to name.substringBefore('.'), "status" to true,
                    "description" to "مدل محلی آزمایشی ${bytes.size} بایتی", "iconUrl" to "", "params" to "${bytes.size / 1024}K",
                    "quantization" to "none", "version" to "1", "sizeInBytes" to bytes.size.toLong(), "fileName" to name,
                    "downloadUrl" to "${baseUrl}local-llm/files/$name",
                    "checksum" to MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) },
                )
            })
            else -> textReply(404, "مسیر پیدا نشد: ${r.method} $path")
        }
    }

    private fun signUp(phone: String): User {
        val code = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")
        val user = User(UUID.randomUUID().toString(), phone, code, now())
        subs += Sub(UUID.randomUUID().toString(), phone, plans.first(), "active", user.createdAt,
            user.createdAt.plusDays((plans.first()["plan_duration_days"] as Int).toLong()), "signup", null)
        return user
    }

    private fun subscribe(user: User, planId: String): MockResponse {
        val plan = plans.find { it["id"] == planId } ?: return textReply(404, "پلن پیدا نشد")
        if (plan["price"] == 0) return textReply(400, "پلن رایگان خریدنی نیست")
        val paymentId = UUID.randomUUID().toString()
        val payment = mapOf("id" to paymentId, "amount" to plan["price"], "tracking_code" to null, "reference_id" to null,
            "callback_url" to "${baseUrl}payments/$paymentId", "status" to "pending")
        val start = now()
        val sub = Sub(UUID.randomUUID().toString(), user.cellphone, plan, "pending", start,
            start.plusDays((plan["plan_duration_days"] as Int).toLong()), "purchase", payment)
        subs += sub
        return jsonReply(200, mapOf("subscription" to sub.json(), "payment" to payment))
    }

    /** The app sends its local time as "yyyy-MM-dd HH:mm:ss"; an ISO time with offset works too. */
    private fun parseTime(s: String): OffsetDateTime? = runCatching {
        LocalDateTime.parse(s.trim().replace(' ', 'T')).atZone(ZoneId.systemDefault()).toOffsetDateTime()
    }.recoverCatching { OffsetDateTime.parse(s.trim()) }.getOrNull()
}
