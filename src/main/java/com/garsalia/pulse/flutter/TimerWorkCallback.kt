/*
 * Receives each formatted time string that TimeWorker produces on every tick.
 */
package com.garsalia.pulse.flutter

interface TimerWorkCallback {
    fun onResult(data: String)
}
