package talnerio.core.common.torrent

import talnerio.core.common.torrent.model.FileStats

/**
 * Plays torrents through the local torrent server while it is switched on: a magnet link or a .torrent address
 * becomes the server's stream of the torrent's video (its largest video file, else its largest file).
 */
class TorrentServerUtils(
    private val preferences: TorrentPreferences,
    private val api: TorrentServerApi,
) {

    fun isEnabled(): Boolean = preferences.torrServerEnable().get()

    /** The address the player opens for [url]: the server's stream for a torrent while the server is on, else [url]. */
    suspend fun getPlayLink(url: String, title: String): String {
        if (!isTorrent(url) || !isEnabled()) return url
        val status = api.addTorrent(url, title)
        val file = status.file_stats.filter { isVideo(it) }.maxByOrNull { it.length }
            ?: status.file_stats.maxByOrNull { it.length }
        val index = file?.id ?: ((status.file_stats.indexOf(file).takeIf { it >= 0 } ?: 0) + 1)
        return api.streamUrl(status.hash, index)
    }

    companion object {
        private val videoExtensions = setOf("mkv", "mp4", "avi", "webm", "mov", "m4v", "ts")

        fun isTorrent(url: String): Boolean =
            url.startsWith("magnet:", ignoreCase = true) || url.substringBefore('?').endsWith(".torrent", ignoreCase = true)

        private fun isVideo(file: FileStats) = file.path.substringAfterLast('.', "").lowercase() in videoExtensions
    }
}
