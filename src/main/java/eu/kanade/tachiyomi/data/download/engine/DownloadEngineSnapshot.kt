package eu.kanade.tachiyomi.data.download.engine

/** What the download engine card shows: per media the running, waiting and failed downloads, and the storage they take. */
data class DownloadEngineSnapshot(
    val animeActive: Int = 0,
    val mangaActive: Int = 0,
    val novelActive: Int = 0,
    val animeQueued: Int = 0,
    val mangaQueued: Int = 0,
    val novelPending: Int = 0,
    val animeFailed: Int = 0,
    val mangaFailed: Int = 0,
    val novelFailed: Int = 0,
    val animeRunning: Boolean = false,
    val mangaRunning: Boolean = false,
    val novelRunning: Boolean = false,
    /** Downloads finished since the app started. */
    val sessionCompleted: Int = 0,
    val animeStorageBytes: Long = 0,
    val mangaStorageBytes: Long = 0,
    val novelStorageBytes: Long = 0,
    val freeSpaceBytes: Long? = null,
) {
    fun isRunning(): Boolean = animeRunning || mangaRunning || novelRunning
}

/** Bytes the downloads of each media take on the device, and the free space left there. */
data class DownloadEngineStorageStats(
    val animeStorageBytes: Long,
    val mangaStorageBytes: Long,
    val novelStorageBytes: Long,
    val freeSpaceBytes: Long?,
)
