package eu.kanade.tachiyomi.data.download.manga

import android.content.Context

/** The manga downloader's notifications (progress -201), cleared when the queue is cancelled. */
class MangaDownloadNotifier(val context: Context)
