// Stand-in for the Flutter engine's plugin interface (the engine is served by no registry here).
package io.flutter.embedding.engine.plugins

import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
    class FlutterPluginBinding(private val binaryMessenger: BinaryMessenger) {
        fun getBinaryMessenger(): BinaryMessenger = binaryMessenger
    }

    fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)
}
