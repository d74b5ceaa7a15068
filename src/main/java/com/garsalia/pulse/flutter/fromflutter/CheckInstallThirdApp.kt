/*
 * Answers Flutter queries over a method channel about whether either of two map apps is installed,
 * checked by package name. onMethodCall maps "hasGdMapApp" and "hasBdMapApp" to the matching check
 * and replies with its boolean. Each check scans the installed package list and then falls back to
 * a direct package lookup. A true result is kept in a field, so only misses are checked again on
 * later calls.
 */
package com.garsalia.pulse.flutter.fromflutter

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Log
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class CheckInstallThirdApp : MethodChannel.MethodCallHandler {
    private val channel: MethodChannel
    var activity: Activity? = null
    private var existGdMapApp = false // 标识是否已安装高德地图
    private var existBdMapApp = false // 标识是否已安装百度地图

    /**
     * The handler is live as soon as the object exists, and the channel name must equal the one
     * used on the Dart side.
     */
    constructor(messenger: BinaryMessenger, context: Activity) {
        channel = MethodChannel(messenger, CHANNEL_PATH)
        channel.setMethodCallHandler(this)
        activity = context
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "hasGdMapApp" -> {
                if (hasGdMapApp()) {
                    result.success(true)
                } else {
                    result.success(false)
                }
            }
            "hasBdMapApp" -> {
                if (hasBdMapApp()) {
                    result.success(true)
                } else {
                    result.success(false)
                }
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    fun hasGdMapApp(): Boolean {
        // Without an activity there is no PackageManager, so the answer is false and nothing is
        // cached.
        if (null == activity) {
            return false
        }
        // A cached true skips all work, while false, including an earlier miss, repeats the full
        // check.
        if (!existGdMapApp) {
            val packageManager: PackageManager? = activity?.packageManager
            if (null == packageManager) {
                return false
            }
            // Flags 0 asks for basic package info only, and every returned name is logged at info
            // level before it is compared.
            val pkgList: List<PackageInfo> = packageManager.getInstalledPackages(0)
            val nListSize = pkgList.size
            for (i in 0 until nListSize) {
                val pi: PackageInfo = pkgList[i]
                val appname = pi.packageName;
                Log.i("appname",appname)
                // The match ignores case.
                if (appname.equals("com.autonavi.minimap", true)) {
                    existGdMapApp = true;
                    break;
                }
            }
            if (!existGdMapApp) {
                try {
                    // The flag is set to true first. If getPackageInfo returns normally it stays
                    // true, and a NameNotFoundException, thrown when the package is absent, resets
                    // it to false.
                    existGdMapApp = true
                    activity!!.getPackageManager().getPackageInfo("com.autonavi.minimap", PackageManager.GET_GIDS)
                } catch (e: PackageManager.NameNotFoundException) {
                    existGdMapApp = false
                }
            }
        }
        return existGdMapApp
    }

    /**
     * Follows the same steps as hasGdMapApp, using existBdMapApp and the other package name, so
     * the two cached results are independent.
     */
    fun hasBdMapApp(): Boolean {
        if (null == activity) {
            return false
        }
        if (!existBdMapApp) {
            val packageManager: PackageManager? = activity?.packageManager
            if (null == packageManager) {
                return false
            }
            val pkgList: List<PackageInfo> = packageManager.getInstalledPackages(0)
            val nListSize = pkgList.size
            for (i in 0 until nListSize) {
                val pi: PackageInfo = pkgList[i]
                val appname = pi.packageName;
                Log.i("appname",appname)
                if (appname.equals("com.baidu.BaiduMap", true)) {
                    existBdMapApp = true;
                    break;
                }
            }
            if (!existBdMapApp) {
                try {
                    existBdMapApp = true
                    activity!!.getPackageManager().getPackageInfo("com.baidu.BaiduMap", PackageManager.GET_GIDS)
                } catch (e: PackageManager.NameNotFoundException) {
                    existBdMapApp = false
                }
            }
        }
        return existBdMapApp
    }

    companion object {
        private const val CHANNEL_PATH = "com.garsalia.pulse.flutter.fromflutter.CheckInstallThirdApp"
    }
}
