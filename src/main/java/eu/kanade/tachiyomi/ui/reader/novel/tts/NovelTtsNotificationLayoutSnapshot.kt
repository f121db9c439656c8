/*
 * Captures a notification layout as plain data, defaulting to system media style without custom
 * views, plus compact indices and compact and expanded actions.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

import androidx.core.app.NotificationCompat

internal data class NovelTtsNotificationLayoutSnapshot(
    val usesSystemMediaStyle: Boolean = true,
    val usesCustomRemoteViews: Boolean = false,
    val compactActionIndices: List<Int>,
    val compactActions: List<NotificationCompat.Action>,
    val expandedActions: List<NotificationCompat.Action>,
)
