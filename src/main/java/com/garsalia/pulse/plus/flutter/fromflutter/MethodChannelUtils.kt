/*
 * Handles calls from Flutter on one named channel: it switches the camera torch, records privacy
 * consent and turns data collection on or off through JCollectionAuth. The handler is registered
 * in the constructor, so calls can arrive as soon as the object exists. Every branch that touches
 * the device or the preferences uses myContext with !!, so it must stay non-null.
 */
package com.garsalia.pulse.plus.flutter.fromflutter

import android.content.Context
import android.hardware.camera2.CameraManager
import cn.jiguang.api.utils.JCollectionAuth
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MethodChannelUtils(messenger: BinaryMessenger,context: Context): MethodChannel.MethodCallHandler{

    private var channel:MethodChannel = MethodChannel(messenger,"com.garsalia.pulse.plus.flutter.fromflutter.MethodChannelUtils")
    var myContext: Context? = context

    init {
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(call.method){
            "androidGdInit" ->{
                // Replies true at once, with no setup done here.
                result.success(true)
            }
            "openFlashlight" -> {
                setTorch(true)
                result.success(true)
            }
            "closeFlashlight" -> {
                setTorch(false)
                // The reply is false here, matching the torch state after the call rather than
                // whether the call succeeded.
                result.success(false)
            }
            "jPushInit" ->{
                // The consent flag is stored before collection is enabled, so the recorded
                // agreement comes before JCollectionAuth.setAuth.
                val editor = myContext!!.getSharedPreferences("plus_preference",Context.MODE_PRIVATE).edit()
                editor.putBoolean("agree",true)
                editor.apply()
                //同意隐私协议后才初始化极光
                JCollectionAuth.setAuth(myContext,true)
                result.success(true)
            }
            //退出PulsePlus
            "exitPulsePlus" -> {

                //点击退出关闭日志收集
                JCollectionAuth.setAuth(myContext,false)
                result.success(true)
            }
            else -> {
                result.notImplemented()
            }

        }
    }

    /**
     * Switches the torch of the device's first camera; a device with no camera is left as it is.
     */
    private fun setTorch(on: Boolean) {
        val cameraManager = myContext!!.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // firstOrNull picks camera index 0 only, and an empty id list skips the call.
        cameraManager.cameraIdList.firstOrNull()?.let { cameraManager.setTorchMode(it, on) }
    }




}
