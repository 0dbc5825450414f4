/*
 * An injectable wrapper whose invoke operator forwards straight to AuthRepository.getUserMe, so
 * callers write getUserMe() and check the returned Response themselves.
 */
package com.pelrerix.boof_android_app.domain.usecase.auth

import com.pelrerix.boof_android_app.data.remote.model.auth.UserMeResponse
import com.pelrerix.boof_android_app.domain.repository.AuthRepository
import javax.inject.Inject
import retrofit2.Response

class GetUserMeUseCase @Inject constructor(
    private val repository: AuthRepository
) {
    suspend operator fun invoke(): Response<UserMeResponse> = repository.getUserMe()
}
