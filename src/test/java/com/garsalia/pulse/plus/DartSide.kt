/*
 * Drives the app under Robolectric from the command line, with system properties choosing what
 * happens. They set the installed packages, the channel methods to call, whether to subscribe to
 * the event channel before or after the calls, and how long to keep the main looper running. The
 * device is prepared before the activity starts, so every call sees those packages and camera 0.
 */
package com.garsalia.pulse.plus

import android.content.pm.PackageInfo
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.garsalia.pulse.flutter.PushDataToFlutter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

/**
 * The start command's example, not part of the test run: launches MainActivity, plays the device
 * (installed packages, one camera with a flash) and the Dart side, and prints what comes back.
 * mvn -q test -Dtest=DartSide -Dcalls=<channel>#<method>,... [-Dinstalled=<package>,...] [-Dseconds=N] [-Dlisten=late]
 */
@RunWith(RobolectricTestRunner::class)
class DartSide {
    /**
     * Splits a comma-separated property and drops empty parts, so an unset property gives an empty
     * list, and -Dinstalled=a,,b gives [a, b].
     */
    private fun list(name: String) = System.getProperty(name, "").split(",").filter { it.isNotEmpty() }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        list("installed").forEach { shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = it }) }
        val cameraManager = app.getSystemService(CameraManager::class.java)!!
        val camera = shadowOf(cameraManager)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        camera.addCamera("0", characteristics)
        // Sets a known torch state, off, so the torch value printed after each call shows what
        // that call changed.
        cameraManager.setTorchMode("0", false)

        val dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.dartExecutor
        val listen = { dart.listen(PushDataToFlutter.EVENT_CHANNEL_PATH) { println("event: $it") } }
        val late = System.getProperty("listen") == "late"
        if (!late) listen()
        list("calls").forEach {
            // An entry without '#' makes the second component throw; text after a second '#' is
            // ignored.
            val (channel, method) = it.split("#")
            println("$method -> ${dart.call(channel, method)} (torch: ${camera.getTorchMode("0")})")
        }
        // With listen=late, events sent during the calls have no listener; after 1.5 s of idling
        // the listener subscribes and prints whatever is still delivered.
        if (late) { idleFor(1500); println("listening"); listen() }
        // seconds defaults to 0, which still runs the looper once, since idleFor loops at least
        // once.
        idleFor(System.getProperty("seconds", "0").toLong() * 1000)
    }
}
