/*
 * Forwards a page number to ChatRepository.getChatList; unlike the repository method, invoke
 * requires the page to be given explicitly.
 */
package com.pelrerix.boof_android_app.domain.usecase.chat

import com.pelrerix.boof_android_app.domain.repository.ChatRepository
import javax.inject.Inject

class GetChatListUseCase @Inject constructor(
    private val repo: ChatRepository
) {
    suspend operator fun invoke(page: Int) = repo.getChatList(page)
}
