/*
 * Orders chat messages by ascending timestamp, for any sort that takes a Comparator.
 */
package com.pelrerix.boof_android_app.presentation.chat

import com.pelrerix.boof_android_app.data.remote.model.chat.chats.ChatMessageDto

class MessageTimestampComparator : Comparator<ChatMessageDto> {
    override fun compare(o1: ChatMessageDto, o2: ChatMessageDto): Int {
        // A null timestamp counts as 0, so a message without one sorts before any message with a
        // positive timestamp.
        val timestamp1 = o1.timestamp ?: 0L
        val timestamp2 = o2.timestamp ?: 0L
        return compareValues(timestamp1, timestamp2)
    }
}
