package eu.kanade.tachiyomi.ui.stats

/** Rules the statistics pages share. */
object StatsCalculations {

    /**
     * A title counts as completed when its status (the user's override, else the source's) is one
     * of [completedStatuses] and the user has consumed every chapter; a title with no chapters is
     * never completed.
     */
    fun isCompletedByUserConsumption(
        sourceStatus: Int,
        statusOverride: Int?,
        completedStatuses: Set<Int>,
        readCount: Long,
        totalChapterCount: Long,
    ): Boolean {
        val status = statusOverride ?: sourceStatus
        return status in completedStatuses && totalChapterCount > 0 && readCount >= totalChapterCount
    }
}
