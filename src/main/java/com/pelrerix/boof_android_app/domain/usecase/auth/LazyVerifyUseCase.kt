/*
 * An injectable use case whose invoke operator calls AuthRepository.lazyVerify and hands the
 * resulting Response back to the caller unchanged for status checks.
 */
package com.pelrerix.boof_android_app.domain.usecase.auth

import com.pelrerix.boof_android_app.data.remote.model.auth.LazyVerifyResponse
import com.pelrerix.boof_android_app.domain.repository.AuthRepository
import javax.inject.Inject
import retrofit2.Response

class LazyVerifyUseCase @Inject constructor(
    private val repository: AuthRepository
) {
    suspend operator fun invoke(token: String): Response<LazyVerifyResponse> = repository.lazyVerify()
}
