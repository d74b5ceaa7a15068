/*
 * Answers a Flutter method-channel request by reporting the HTTP proxy that the JVM's system
 * properties name. Attaching to the engine builds the channel and registers this object as its
 * handler, and detaching clears the handler, so requests are only served between those two
 * callbacks.
 */
package com.example.nxj_dio_tool

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class NxjDioToolPlugin: FlutterPlugin, MethodCallHandler {

  private lateinit var channel: MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.getBinaryMessenger(), "kProxyManagerChannel")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "kChannelActionTakeUpdate") {
      // Either value is null when its system property is unset, so the map can carry nulls to the
      // Flutter side.
      result.success(
        mapOf("kProxyHostName" to System.getProperty("http.proxyHost"), "kProxyPort" to System.getProperty("http.proxyPort")))
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

}
