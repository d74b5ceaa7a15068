// Stand-in for the JPush SDK's message types (the SDK is served by no registry here): small holders.
package cn.jpush.android.api

class CustomMessage

class NotificationMessage(val notificationExtras: String? = null)

class CmdMessage

class JPushMessage
