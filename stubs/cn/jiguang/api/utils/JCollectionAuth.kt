// Stand-in for the JPush SDK's collection switch (the SDK is served by no registry here): records
// the flag it is given.
package cn.jiguang.api.utils

import android.content.Context

object JCollectionAuth {
    var auth: Boolean? = null
        private set

    fun setAuth(context: Context?, auth: Boolean) {
        this.auth = auth
    }
}
