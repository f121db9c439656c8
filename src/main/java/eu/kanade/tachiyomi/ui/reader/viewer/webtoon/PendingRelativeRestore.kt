/*
 * Holds the state of a pending scroll restore within one page: its target position and page, a
 * ratio, the uptime when it was created, and per-frame readiness counters.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.webtoon

import android.os.SystemClock

internal data class PendingRelativeRestore(
    var adapterPosition: Int,
    val chapterId: Long?,
    val pageIndex: Int,
    val ratioPpm: Int,
    val startedAtUptimeMs: Long = SystemClock.uptimeMillis(),
    var lastMeasuredPageHeightPx: Int = 0,
    var stableHeightFrames: Int = 0,
    var readyFrames: Int = 0,
    var imageDecoded: Boolean = false,
)
