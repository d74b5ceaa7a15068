// Stand-in for the Flutter engine's platform channels (the engine is served by no registry here):
// the messenger keeps the handler set on each channel name, and the Dart side finds it there.
package io.flutter.plugin.common

class BinaryMessenger {
    /** A MethodChannel.MethodCallHandler or an EventChannel.StreamHandler, by channel name. */
    val handlers = HashMap<String, Any>()

    fun setHandler(name: String, handler: Any?) {
        if (handler == null) handlers.remove(name) else handlers[name] = handler
    }
}

class MethodCall(@JvmField val method: String)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    /**
     * Flutter's Result also has error(); this stub omits it.
     */
    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setHandler(name, handler)
}

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface EventSink {
        fun success(event: Any?)
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)
        fun onCancel(arguments: Any?)
    }

    fun setStreamHandler(handler: StreamHandler?) = messenger.setHandler(name, handler)
}
