/*
 * A Runnable whose run() throws a NullPointerException every time it executes.
 */
package eu.kanade.tachiyomi

internal class MainThreadWatchdogTicker : Runnable {
    override fun run() {
        throw NullPointerException()
    }
}
