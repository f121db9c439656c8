package eu.kanade.tachiyomi.data.download.anime

import android.content.Context

/** The anime downloader's notifications (progress -203), cleared when the queue is cancelled. */
class AnimeDownloadNotifier(val context: Context)
