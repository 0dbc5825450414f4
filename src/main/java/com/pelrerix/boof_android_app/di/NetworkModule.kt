/*
 * Builds the Hilt singletons for networking: one Gson instance, logging and base-header
 * interceptors, and two OkHttp clients that each feed a Retrofit instance and an API service. The
 * Heimdall client chains base headers, AuthInterceptor, AppHeadersInterceptor, a path-based
 * Authorization rewriter and logging, in that order, so later interceptors see and can override
 * headers set earlier. The chat client adds the stored chat token as both a Bearer header and a
 * cookie. The @Named qualifiers keep the two clients and the two Retrofit instances apart when
 * Hilt injects them.
 */
package com.pelrerix.boof_android_app.di

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.pelrerix.boof_android_app.data.network.AppHeadersInterceptor
import com.pelrerix.boof_android_app.data.remote.api.AuthApiService
import com.pelrerix.boof_android_app.data.remote.api.ChatApiService
import com.pelrerix.boof_android_app.util.SharedPrefs

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    // Base URLs: the system properties boof.authBaseUrl / boof.chatBaseUrl point the app at other
    // servers (the stand-ins on this machine); by default it talks to the real hosts.
    private fun authBaseUrl(): String = System.getProperty("boof.authBaseUrl", "https://auth.example/api/v1/")
    private fun chatBaseUrl(): String = System.getProperty("boof.chatBaseUrl", "https://messages.example/")

    // --- Gson ---
    @Provides @Singleton
    fun provideGson(): Gson = GsonBuilder().disableHtmlEscaping().create()

    // --- Interceptors ---
    @Provides @Singleton
    fun provideLogging(): HttpLoggingInterceptor =
        HttpLoggingInterceptor { m -> Log.d("API_LOG", m) }.apply {
            // BODY level writes request and response lines, headers and bodies to Log.d under the
            // API_LOG tag; the token headers show only as redacted.
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("Authorization")
            redactHeader("Cookie")
        }

    /**
     * header replaces any existing value, so every request through either client carries these two
     * JSON headers, even one that set its own.
     */
    @Provides @Singleton
    @Named("baseHeaders")
    fun provideBaseHeaders(): Interceptor = Interceptor { chain ->
        val req = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("Content-Type", "application/json")
            .build()
        chain.proceed(req)
    }

    /**
     * AuthInterceptor gets its own bare client so the refresh call never passes through
     * AuthInterceptor itself, and a 401 from the refresh endpoint therefore cannot start another
     * refresh.
     */
    @Provides @Singleton
    fun provideAuthInterceptor(
        @ApplicationContext context: Context,
        gson: Gson
    ): AuthInterceptor {
        // Minimal client without interceptors for auth API calls
        val authClient = OkHttpClient.Builder().build()
        val authRetrofit = Retrofit.Builder()
            .baseUrl(authBaseUrl())
            .client(authClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        val authApi = authRetrofit.create(AuthApiService::class.java)
        return AuthInterceptor(context, authApi)
    }

    // --- OkHttp: Auth API (Heimdall) ---
    @Provides @Singleton
    @Named("heimdallClient")
    fun provideOkHttpHeimdall(
        logging: HttpLoggingInterceptor,
        @Named("baseHeaders") base: Interceptor,
        @ApplicationContext ctx: Context,
        authInterceptor: AuthInterceptor,
        appHeadersInterceptor: AppHeadersInterceptor
    ): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(base)
            .addInterceptor(authInterceptor) // Auto-refresh on 401
            .addInterceptor(appHeadersInterceptor)
            .addInterceptor(Interceptor { chain ->
                val req = chain.request()
                // Paths are matched by suffix on the encoded path, so the base URL prefix does not
                // matter; for example, /api/v1/users/me needs Bearer while /api/v1/otp/send is
                // public.
                val path = req.url.encodedPath
                val b = req.newBuilder()

                // kategori endpoint publik (tanpa Bearer)
                val isPublic = path.endsWith("/otp/send")
                        || path.endsWith("/otp/verify")

                // kategori endpoint yang BUTUH Bearer di Heimdall
                val needBearer =
                    path.endsWith("/otp/lazy") ||
                        path.endsWith("/users/me") ||
                        path.endsWith("/subscriptions/me") ||
                        path.endsWith("/subscriptions/") ||
                        path.endsWith("/subscriptionplans/") ||
                        path.matches(Regex(".*/subscriptionplans/.+/subscribe")) ||
                        path.endsWith("/local-llm")

                // Because this interceptor runs after AuthInterceptor, it decides the final
                // Authorization header, including on AuthInterceptor's retry after a refresh.
                if (isPublic) {
                    // benar-benar publik -> jangan ada Authorization sama sekali
                    b.removeHeader("Authorization")
                } else if (needBearer) {
                    // 1) kalau service kasih header sendiri, pakai itu tanpa prefix 'Bearer '
                    // 2) kalau tidak ada, ambil dari store bearer (tanpa prefix 'Bearer ')
                    val headerFromService = req.header("Authorization")
                    // For a header of 'Bearer abc', stripBearerIfAny gives 'abc', so these
                    // endpoints receive the bare token, and a header already on the request wins
                    // over the stored token.
                    val bearer = if (!headerFromService.isNullOrBlank()) {
                        stripBearerIfAny(headerFromService)
                    } else {
                        SharedPrefs.getHeimdallToken(ctx)?.trim()?.let { stripBearerIfAny(it) }
                    }
                    if (!bearer.isNullOrBlank()) {
                        b.header("Authorization", bearer)
                    } else {
                        // 3) tak ada keduanya: kirim tanpa header
                        b.removeHeader("Authorization")
                    }
                } else {
                    // 4) sisanya (tidak disebut publik/need) anggap Bearer diharapkan
                    val stored = SharedPrefs.getHeimdallToken(ctx)?.trim()
                    // A stored 'abc' becomes 'Bearer abc', while 'bearer abc' is kept as it is
                    // because the prefix check ignores case.
                    if (!stored.isNullOrBlank()) {
                        // jika token tersimpan tanpa prefix, tambahkan
                        val asHeader = if (stored.startsWith("Bearer ", ignoreCase = true)) stored
                        else "Bearer $stored"
                        b.header("Authorization", asHeader)
                    } else {
                        b.removeHeader("Authorization")
                    }
                }

                // bersihkan cookie jika ada
                b.removeHeader("Cookie")

                // Cookie is removed on every Heimdall request, whatever its category.
                chain.proceed(b.build())
            })

            .addInterceptor(logging)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build()

    // --- util kecil: hapus prefix 'Bearer ' kalau ada ---
    private fun stripBearerIfAny(s: String): String {
        // The pattern removes leading spaces, the word bearer in any case and the spaces after it,
        // then trims. '  Bearer abc ' yields 'abc', while 'Bearerabc' is unchanged because at
        // least one space must follow the word.
        return s.replace(Regex("(?i)^\\s*bearer\\s+"), "").trim()
    }

    // --- OkHttp: Chat API ---
    @Provides @Singleton
    @Named("chatClient")
    fun provideOkHttpChat(
        logging: HttpLoggingInterceptor,
        @Named("baseHeaders") base: Interceptor,
        @ApplicationContext ctx: Context

    ): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(base)
            .addInterceptor(Interceptor { chain ->
                val req = chain.request()
                // Runs after the base headers and before logging, so the logged request shows the
                // token headers set here.
                val b = req.newBuilder()

                // Bearer token
                val stored = SharedPrefs.getToken(ctx)?.trim()
                if (!stored.isNullOrBlank()) {
                    val asHeader = if (stored.startsWith("Bearer ", ignoreCase = true)) stored else "Bearer $stored"
                    b.header("Authorization", asHeader)
                } else {
                    b.removeHeader("Authorization")
                }

                // Cookie token
                val cookieToken = SharedPrefs.getToken(ctx)?.trim()
                // The cookie uses the trimmed stored value with no prefix, so 'abc' is sent as
                // 'token=abc', and without a token any Cookie header is removed.
                if (!cookieToken.isNullOrBlank()) {
                    b.header("Cookie", "token=$cookieToken")
                } else {
                    b.removeHeader("Cookie")
                }

                chain.proceed(b.build())
            })
            .addInterceptor(logging)
            .connectTimeout(40, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build()

    // --- Retrofit Auth (Heimdall) ---
    @Provides @Singleton
    @Named("auth")
    fun provideRetrofitAuth(
        @Named("heimdallClient") client: OkHttpClient,
        gson: Gson
    ): Retrofit = Retrofit.Builder()
        .baseUrl(authBaseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    // --- Retrofit Chat ---
    @Provides @Singleton
    @Named("chat")
    fun provideRetrofitChat(
        @Named("chatClient") client: OkHttpClient,
        gson: Gson
    ): Retrofit = Retrofit.Builder()
        .baseUrl(chatBaseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    // --- API Services ---
    @Provides @Singleton
    fun provideAuthApi(@Named("auth") retrofit: Retrofit): AuthApiService =
        retrofit.create(AuthApiService::class.java)

    /**
     * Each service is created from the Retrofit instance named for it, so AuthApiService calls go
     * through the Heimdall client and ChatApiService calls go through the chat client.
     */
    @Provides @Singleton
    fun provideChatApi(@Named("chat") retrofit: Retrofit): ChatApiService =
        retrofit.create(ChatApiService::class.java)
}
