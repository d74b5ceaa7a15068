/*
 * Connects the engine's Dart messenger to the native side while the engine is configured: three
 * channel helpers get the messenger and this activity, then the proxy plugin joins the engine's
 * plugins.
 */
package com.garsalia.pulse.plus

import com.example.nxj_dio_tool.NxjDioToolPlugin
import com.garsalia.pulse.flutter.PushDataToFlutter
import com.garsalia.pulse.flutter.fromflutter.CheckInstallThirdApp
import com.garsalia.pulse.plus.flutter.fromflutter.MethodChannelUtils
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * Opens the app's channels on the engine's messenger and adds the proxy plugin.
 */
class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor
        // The instances are not kept; JobsTest expects each helper's channel handlers on the
        // messenger once they are constructed.
        PushDataToFlutter(messenger, this)
        CheckInstallThirdApp(messenger, this)
        MethodChannelUtils(messenger, this)
        flutterEngine.plugins.add(NxjDioToolPlugin())
    }
}
