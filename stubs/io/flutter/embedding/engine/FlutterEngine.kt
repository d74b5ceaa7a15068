// Stand-in for the Flutter engine (served by no registry here): no Dart VM, only the messenger that
// the channels use and the plugins attached to it.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine {
    val dartExecutor = BinaryMessenger()
    val plugins = Plugins()

    inner class Plugins {
        private val attached = ArrayList<FlutterPlugin>()

        // Unlike Flutter's, adds a plugin class twice.
        fun add(plugin: FlutterPlugin) {
            attached.add(plugin)
            plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(dartExecutor))
        }

        fun removeAll() {
            attached.forEach { it.onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding(dartExecutor)) }
            attached.clear()
        }
    }
}
