/*
 * A singleton that queues pending achievement items and their display callbacks;
 * setInReaderOrPlayer clears the flag and flushes the queue, sending one item to onShowCallback or
 * several to onShowGroupCallback.
 */
package eu.kanade.presentation.achievement.components

object AchievementBannerManager {

    var isInReaderOrPlayer = false

    val pendingAchievements = mutableListOf<Any>()

    var onShowCallback: ((Any) -> Unit)? = null

    var onShowGroupCallback: ((List<Any>) -> Unit)? = null

    fun setInReaderOrPlayer() {
        isInReaderOrPlayer = false
        if (pendingAchievements.isNotEmpty() && !isInReaderOrPlayer) {
            if (pendingAchievements.size == 1) {
                onShowCallback?.invoke(pendingAchievements.first())
            } else {
                // A copy is passed because the list is cleared on the next step; if the callback
                // is null, the items are still discarded.
                onShowGroupCallback?.invoke(pendingAchievements.toList())
            }
            pendingAchievements.clear()
        }
    }
}
