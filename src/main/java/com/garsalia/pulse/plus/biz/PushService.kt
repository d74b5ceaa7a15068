/*
 * Subclasses JPush's JCommonService without adding or overriding any members.
 */
package com.garsalia.pulse.plus.biz

import cn.jpush.android.service.JCommonService

class PushService : JCommonService() {
}
