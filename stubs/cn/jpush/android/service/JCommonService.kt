// Stand-in for the JPush SDK's service (the SDK is served by no registry here): binds to nothing.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
