/*
 * Receives JPush callbacks for custom messages, notifications, registration, connection state and
 * command results, and logs most of them at error level under one tag. Custom messages are logged
 * and then handed on to processCustomMessage. Notification button clicks are told apart by an
 * action extra string on the intent. Tag, alias, check-tag and mobile-number results go to the
 * base class implementations unchanged.
 */
package com.garsalia.pulse.plus.biz

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

class PushMessageReceiver : JPushMessageReceiver() {
    companion object {
        private const val TAG: String = "PushMessageReceiver"
    }

    /**
     * The message's string form is logged, then the same context and message go to
     * processCustomMessage.
     */
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.e(TAG, "[onMessage] $customMessage")
        processCustomMessage(context, customMessage)
    }

    /**
     * A null message returns early, before its notification extras are read.
     */
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage?) {
        if (message == null) {
            return;
        }

        var extras = message.notificationExtras;
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The key is read exactly as spelled, and a missing extras bundle also yields null through
        // the safe call.
        val nActionExtra: String? = intent.extras?.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Kotlin == compares string contents. Each of the three fixed values gets its own log
        // line, and any other value is logged as undefined.
        if (nActionExtra == "my_extra1") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra == "my_extra2") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra == "my_extra3") {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * The arrival, dismissal, registration, connection and command callbacks below only log their
     * argument.
     */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] $message")
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] $message");
    }

    override fun onRegister(context: Context?, registrationId: String) {
        Log.e(TAG, "[onRegister] $registrationId")
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected");
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $cmdMessage")
    }

    /**
     * These four overrides only call super, which keeps the base class behaviour for tag, alias
     * and mobile-number operation results.
     */
    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    private fun processCustomMessage(context: Context, customMessage: CustomMessage) {
    }
}
