package com.garsalia.pulse.plus

import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf

// Plays Flutter's Dart side on the engine's messenger, where the stand-in keeps each channel's handler.

/** The reply of a call that its handler does not implement. */
object NotImplemented {
    override fun toString() = "notImplemented"
}

/** Calls a method on a channel and returns its reply, NotImplemented, or "no reply". */
fun BinaryMessenger.call(channel: String, method: String): Any? {
    // Kept when the handler answers neither way before it returns; a later answer is not waited
    // for.
    var reply: Any? = "no reply"
    (handlers.getValue(channel) as MethodChannel.MethodCallHandler).onMethodCall(MethodCall(method),
        object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun notImplemented() { reply = NotImplemented }
        })
    return reply
}

/**
 * Like call, throws when the channel has no handler.
 */
fun BinaryMessenger.listen(channel: String, onEvent: (Any?) -> Unit) =
    (handlers.getValue(channel) as EventChannel.StreamHandler).onListen(null,
        object : EventChannel.EventSink {
            override fun success(event: Any?) = onEvent(event)
        })

/** Runs what is posted to the main looper, at least once and for the given time. */
fun idleFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    do {
        // Sleeping between passes lets other threads post to the main looper; the do-while runs
        // idleFor(0) once.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
}
