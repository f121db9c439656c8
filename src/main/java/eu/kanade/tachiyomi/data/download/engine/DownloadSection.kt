package eu.kanade.tachiyomi.data.download.engine

/** The media a download belongs to (the pages of the download queue). */
enum class DownloadSection { ANIME, MANGA, NOVEL }
