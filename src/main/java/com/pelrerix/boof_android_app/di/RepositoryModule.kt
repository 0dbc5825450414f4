/*
 * Tells Hilt which implementation to supply for each domain repository interface, with one
 * instance per application component. @Binds only maps an interface to an implementation type, so
 * Hilt must be able to create each bound implementation on its own. ModelsRepositoryImpl is
 * instead built explicitly from the two API services that NetworkModule provides.
 */
package com.pelrerix.boof_android_app.di

import com.pelrerix.boof_android_app.data.remote.api.AuthApiService
import com.pelrerix.boof_android_app.data.remote.api.ChatApiService
import com.pelrerix.boof_android_app.data.repository.AuthRepositoryImpl
import com.pelrerix.boof_android_app.data.repository.ChatRepositoryImpl
import com.pelrerix.boof_android_app.data.repository.ModelsRepositoryImpl
import com.pelrerix.boof_android_app.data.repository.SubscriptionRepositoryImpl
import com.pelrerix.boof_android_app.domain.repository.AuthRepository
import com.pelrerix.boof_android_app.domain.repository.ChatRepository
import com.pelrerix.boof_android_app.domain.repository.ModelsRepository
import com.pelrerix.boof_android_app.domain.repository.SubscriptionRepository

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds @Singleton
    abstract fun bindAuthRepository(
        impl: AuthRepositoryImpl
    ): AuthRepository

    @Binds @Singleton
    abstract fun bindChatRepository(
        impl: ChatRepositoryImpl
    ): ChatRepository

    companion object {
        @Provides @Singleton
        fun provideModelsRepository(
            authApiService: AuthApiService,
            chatApiService: ChatApiService
        ): ModelsRepository = ModelsRepositoryImpl(authApiService, chatApiService)
    }

    @Binds @Singleton
    abstract fun bindSubscriptionRepository(
        impl: SubscriptionRepositoryImpl
    ): SubscriptionRepository
}
