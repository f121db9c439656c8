package eu.kanade.tachiyomi.ui.stats

/** Rules the statistics pages share. */
object StatsCalculations {

    /**
     * A title counts as completed when its status (the user's override, else the source's) is
     * completed or one of [completedStatuses] and the user has consumed every chapter; a title with
     * no chapters is never completed.
     */
    fun isCompletedByUserConsumption(
        sourceStatus: Int,
        statusOverride: Int?,
        completedStatuses: Set<Int>,
        readCount: Long,
        totalChapterCount: Long,
    ): Boolean {
        val status = statusOverride ?: sourceStatus
        return (status == COMPLETED || status in completedStatuses) && totalChapterCount > 0 && readCount >= totalChapterCount
    }

    /**
     * Whether the library update takes a title, given the update restrictions: "manga_ongoing" leaves out completed
     * titles (status 2), "manga_fully_read" those with anything left to read or watch, "manga_started" those with
     * items but none consumed yet.
     */
    fun passesUpdateRestrictions(restrictions: Set<String>, status: Int, totalCount: Long, consumedCount: Long): Boolean =
        !(
            ("manga_ongoing" in restrictions && status == 2) ||
                ("manga_fully_read" in restrictions && totalCount - consumedCount != 0L) ||
                ("manga_started" in restrictions && totalCount > 0L && consumedCount == 0L)
            )

    /** SManga.COMPLETED, SNovel.COMPLETED. */
    private const val COMPLETED = 2
}
