/*
 * Produces the current local time as a "yyyy-MM-dd HH:mm:ss" string once per second on a Timer
 * thread and passes it to the callback.
 */
package com.garsalia.pulse.flutter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class TimeWorker {
    var timer: Timer? = null
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var callback: TimerWorkCallback? = null

    constructor(callback: TimerWorkCallback?) {
        this.callback = callback
    }

    fun startTimer(): Boolean {
        // Cancelling first means repeated starts never leave two timers running.
        stopTimer()
        if (timer == null) {
            timer = Timer()
        }
        // 每秒执行一次
        timer?.schedule(object: TimerTask() {
            // The first run is scheduled for the current moment, so a value arrives at once, then
            // every 1000 ms with fixed delay.
            override fun run() {
                callback?.onResult(getCurrentTimeStr())
            }
        },Calendar.getInstance().time ,1000)
        return true
    }

    fun stopTimer(): Boolean {
        timer?.cancel()
        timer = null
        return true
    }

    private fun getCurrentTimeStr() :String{
        return format.format(Calendar.getInstance().time)
    }
}
