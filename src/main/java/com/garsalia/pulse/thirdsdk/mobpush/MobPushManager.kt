/*
 * Takes push-click intents, but the handler leaves each one unprocessed.
 */
package com.garsalia.pulse.thirdsdk.mobpush

import android.content.Intent

class MobPushManager {

    // 推送点击处理当前不做任何操作
    fun dealPushResponse(intent: Intent) {
    }

}
