/*
 * Checks each native job the app exposes by launching MainActivity under Robolectric and calling
 * the handlers stored on its messenger, as the Dart side would. Every test gets a fresh activity
 * from launch and sets up the device state it needs itself: packages, a camera, JVM proxy
 * properties. Tests that involve timing run the main looper with idleFor and assert on what an
 * event listener has collected.
 */
package com.garsalia.pulse.plus

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.hardware.camera2.CameraManager
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.service.JPushMessageReceiver
import com.garsalia.pulse.flutter.PushDataToFlutter
import com.garsalia.pulse.plus.biz.PushService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog

/** Each job of the app through MainActivity as Robolectric launches it. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val proxy = "kProxyManagerChannel"
    private val events = PushDataToFlutter.EVENT_CHANNEL_PATH
    private val timer = PushDataToFlutter.METHOD_CHANNEL_PATH
    /**
     * The last two channel names equal the fully qualified class names of the helpers that
     * MainActivity creates.
     */
    private val check = "com.garsalia.pulse.flutter.fromflutter.CheckInstallThirdApp"
    private val utils = "com.garsalia.pulse.plus.flutter.fromflutter.MethodChannelUtils"
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * A getter, so it reads the engine of the activity that launch set, not a value fixed when the
     * test object was built.
     */
    private val dart get() = activity.flutterEngine!!.dartExecutor

    @Before
    fun launch() {
        // setup() drives the activity through create, start and resume, so configureFlutterEngine
        // has run and the channels exist before each test body.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    @Test
    fun startOpensEveryChannel() {
        // Exact set equality: a missing or extra channel fails, so adding a channel means adding
        // its name here.
        assertEquals(setOf(proxy, events, timer, check, utils), dart.handlers.keys)
    }

    @Test
    fun proxySettingsComeFromTheJvmUntilThePluginDetaches() {
        // The proxy handler reports these JVM properties; finally clears them even if the
        // assertion fails.
        System.setProperty("http.proxyHost", "proxy.test")
        System.setProperty("http.proxyPort", "3128")
        try {
            assertEquals(mapOf("kProxyHostName" to "proxy.test", "kProxyPort" to "3128"),
                dart.call(proxy, "kChannelActionTakeUpdate"))
        } finally {
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
        assertEquals(NotImplemented, dart.call(proxy, "other"))
        // Destroying the activity detaches the plugins, and the proxy handler must then be gone
        // from the messenger.
        controller.destroy()
        assertFalse(proxy in dart.handlers)
    }

    @Test
    fun stringsReachDartAtOnceOrOnceItListens() {
        val push = dart.handlers[events] as PushDataToFlutter
        val got = ArrayList<Any?>()
        // Two strings are sent before anyone listens, but only the latter, early, reaches the
        // listener, so a pending string is replaced rather than queued.
        push.sendEventToStream("older")
        push.sendEventToStream("early")
        idleFor(0)
        dart.listen(events) { got.add(it) }
        // Idles long enough for the pending string to reach the new listener.
        idleFor(1500)
        assertEquals(listOf("early"), got)
        push.sendEventToStream("now")
        idleFor(1200)
        assertEquals(listOf("early", "now"), got)
    }

    @Test
    fun timerTicksReachDartUntilStopped() {
        val got = ArrayList<Any?>()
        dart.listen(events) { got.add(it) }
        assertEquals(true, dart.call(timer, "startTimer"))
        // 2500 ms of idling must give at least two ticks, each matching the date-time pattern
        // below.
        idleFor(2500)
        assertTrue(got.size >= 2)
        assertTrue(got.all { "$it".matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) })
        assertEquals(true, dart.call(timer, "stopTimer"))
        // Runs anything already posted when stopping before the count is taken; the next 1500 ms
        // must add no tick.
        idleFor(0)
        val count = got.size
        idleFor(1500)
        assertEquals(count, got.size)
    }

    @Test
    fun mapAppsAreFoundOnceInstalled() {
        // Both checks go from false to true after the packages are installed, so the handler
        // queries the package manager on every call.
        assertEquals(false, dart.call(check, "hasGdMapApp"))
        assertEquals(false, dart.call(check, "hasBdMapApp"))
        for (name in listOf("com.autonavi.minimap", "com.baidu.BaiduMap")) {
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        assertEquals(true, dart.call(check, "hasGdMapApp"))
        assertEquals(true, dart.call(check, "hasBdMapApp"))
    }

    @Test
    fun pushConsentIsStoredAndSwitchesCollection() {
        // jPushInit stores agree=true in plus_preference and switches collection on; exitPulsePlus
        // switches it off again.
        assertEquals(true, dart.call(utils, "jPushInit"))
        assertTrue(activity.getSharedPreferences("plus_preference", Context.MODE_PRIVATE).getBoolean("agree", false))
        assertEquals(true, JCollectionAuth.auth)
        assertEquals(true, dart.call(utils, "exitPulsePlus"))
        assertEquals(false, JCollectionAuth.auth)
    }

    @Test
    fun gaodeSetupStepRepliesTrue() {
        assertEquals(true, dart.call(utils, "androidGdInit"))
    }

    @Test
    fun flashlightSwitchesTheTorchAndUnknownMethodsGetNotImplemented() {
        // The first call comes with no camera registered and still replies true.
        assertEquals(true, dart.call(utils, "openFlashlight"))
        val camera = shadowOf(activity.getSystemService(CameraManager::class.java))
        // Camera 0 has default characteristics here, unlike DartSide, which sets
        // FLASH_INFO_AVAILABLE.
        camera.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        assertEquals(true, dart.call(utils, "openFlashlight"))
        assertTrue(camera.getTorchMode("0"))
        // closeFlashlight replies false while the torch does go off.
        assertEquals(false, dart.call(utils, "closeFlashlight"))
        assertFalse(camera.getTorchMode("0"))
        assertEquals(NotImplemented, dart.call(utils, "other"))
        assertEquals(NotImplemented, dart.call(check, "other"))
    }

    @Test
    fun pushReceiverAndServiceResolveAndButtonsAreToldApart() {
        val pm = activity.packageManager
        // Looks up the service and the receiver by action within this package, so the test tracks
        // how the manifest declares them.
        val service = pm.resolveService(Intent("cn.jiguang.user.service.action").setPackage(activity.packageName), 0)
        assertEquals(PushService::class.java.name, service?.serviceInfo?.name)
        val info = pm.queryBroadcastReceivers(
            Intent("cn.jpush.android.intent.RECEIVER_MESSAGE").setPackage(activity.packageName), 0).single()
        // Built by the class name the manifest gives, through its no-argument constructor.
        val receiver = Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance() as JPushMessageReceiver
        // Each pair is an action extra and the ending of the log line it must produce; null leaves
        // the extra out. Only the latest log under PushMessageReceiver is checked, after clearing
        // the log.
        for ((extra, line) in listOf("my_extra1" to "按钮一", "other" to "按钮未定义", null to "nActionExtra is null")) {
            ShadowLog.clear()
            val intent = Intent()
            if (extra != null) intent.putExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA", extra)
            receiver.onMultiActionClicked(activity, intent)
            assertTrue(ShadowLog.getLogsForTag("PushMessageReceiver").last().msg.endsWith(line))
        }
    }
}
