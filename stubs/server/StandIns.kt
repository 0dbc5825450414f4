/*
 * Starts the two in-memory stand-in servers together: the auth stand-in (for
 * https://auth.example/api/v1/) and the chat stand-in (for https://messages.example/), which
 * shares the auth stand-in's redirect tokens.
 */
package com.pelrerix.boof_android_app.stubs

class StandIns : AutoCloseable {
    val auth = AuthServerStub()
    val chat = ChatServerStub(auth)

    /** Returns the auth and chat base URLs. */
    fun start(): Pair<String, String> = auth.start() to chat.start()

    override fun close() {
        chat.shutdown()
        auth.shutdown()
    }
}
