/*
 * Streams a once-per-second time string from native code to Flutter. Dart calls "startTimer" or
 * "stopTimer" on the method channel to drive a TimeWorker, and its callback feeds each value into
 * sendEventToStream. The event sink is stored by onListen and cleared by onCancel. While no
 * listener is attached, the newest value is cached in pushDelayStr and a second Timer retries it
 * every second, so the sink, timer and retryTicks are shared between timer threads and the main
 * thread.
 */
package com.garsalia.pulse.flutter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Timer
import java.util.TimerTask

class PushDataToFlutter(messenger: BinaryMessenger, context: Activity) :
    MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    private val eventChannel: EventChannel = EventChannel(messenger, EVENT_CHANNEL_PATH)
    private val methodChannel: MethodChannel = MethodChannel(messenger, METHOD_CHANNEL_PATH)
    /**
     * Each value TimeWorker produces arrives here on TimeWorker's timer thread.
     */
    private val timeWorker = TimeWorker(object : TimerWorkCallback {
        override fun onResult(data: String) {
            sendEventToStream(data)
        }
    })
    private var eventSink: EventChannel.EventSink? = null
    var timer: Timer? = null
    var retryTicks: Int = 0
    var myContext: Activity? = context
    var pushDelayStr: String = "";

    init {
        eventChannel.setStreamHandler(this)
        methodChannel.setMethodCallHandler(this)
    }

    fun sendEventToStream(data: String) {
        // Each new value restarts the count, so the 10-tick limit is measured from the latest
        // value.
        retryTicks = 0
        // Sink checks and sends run on the main thread, where Flutter's platform channels expect
        // them.
        Handler(Looper.getMainLooper()).post {
            if (eventSink == null) {
                // Only the newest value is kept, and an earlier unsent one is overwritten.
                pushDelayStr = data;
                // At most one retry timer exists, so later values that arrive while the sink is
                // null only replace the cache.
                if (timer == null) {
                    timer = Timer();
                    // 监听尚未建立时，每秒重发一次缓存的数据
                    timer?.schedule(object : TimerTask() {
                        override fun run() {
                            // Counts ticks since the last sendEventToStream call, including ticks
                            // while the sink was null. Example: a value is cached at 0 s, a
                            // listener attaches at 4.5 s and no new value arrives; ticks 5 to 11
                            // each resend it, and tick 11 stops the timer.
                            retryTicks++
                            myContext?.runOnUiThread {
                                if (eventSink != null) {
                                    eventSink?.success(pushDelayStr)
                                    if (retryTicks > 10) {
                                        stopTimer()
                                    }
                                }
                            }
                        }
                    }, 1000, 1000);
                }
            } else {
                // The listener takes this value now, so retrying an older cached one ends.
                stopTimer()
            }
            // With a null sink this safe call sends nothing, so the value reaches Dart only
            // through the cached retry.
            eventSink?.success(data)
        }
    }

    /**
     * Nulling the field lets a later call with no sink create a fresh Timer, since a cancelled
     * Timer cannot schedule again.
     */
    private fun stopTimer() {
        if (timer != null) {
            timer?.cancel();
            timer = null;
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Both known methods reply with TimeWorker's return value, which is always true.
        when (call.method) {
            "startTimer" -> {
                result.success(timeWorker.startTimer())
            }
            "stopTimer" -> {
                result.success(timeWorker.stopTimer())
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    companion object {
        const val METHOD_CHANNEL_PATH =
            "com.garsalia.pulse.flutter.PushDataToFlutter_methodChannel"
        const val EVENT_CHANNEL_PATH =
            "com.garsalia.pulse.flutter.PushDataToFlutter_eventChannel"
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        this.eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
