package tachiyomi.domain.track.novel.model

/** A novel's entry on a tracker's list. */
data class NovelTrack(
    val id: Long,
    val novelId: Long,
    val trackerId: Long,
    val remoteId: Long,
    val libraryId: Long?,
    val title: String,
    val lastChapterRead: Double,
    val totalChapters: Long,
    val status: Long,
    val score: Double,
    val remoteUrl: String,
    val startDate: Long,
    val finishDate: Long,
    val private: Boolean,
)
