// Stand-in for the JPush SDK's receiver base (the SDK is served by no registry here): the SDK calls
// these callbacks; here they are open and do nothing.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {
    /**
     * Empty here, so an arriving broadcast reaches no callback; the JPush SDK's receiver hands
     * each intent on to them.
     */
    override fun onReceive(context: Context?, intent: Intent?) {}
    open fun onMessage(context: Context, customMessage: CustomMessage) {}
    open fun onNotifyMessageOpened(context: Context, message: NotificationMessage?) {}
    open fun onMultiActionClicked(context: Context?, intent: Intent) {}
    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {}
    open fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {}
    open fun onRegister(context: Context?, registrationId: String) {}
    open fun onConnected(context: Context?, isConnected: Boolean) {}
    open fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {}
    open fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
}
