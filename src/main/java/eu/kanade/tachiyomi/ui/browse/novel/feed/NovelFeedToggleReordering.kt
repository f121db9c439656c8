/*
 * Flips the reordering flag on the feed screen model.
 */
package eu.kanade.tachiyomi.ui.browse.novel.feed

import kotlinx.coroutines.flow.update

internal class NovelFeedToggleReordering(
    private val receiver: NovelFeedScreenModel,
) : () -> Unit {
    override fun invoke() {
        receiver.mutableState.update { it.copy(isReordering = !it.isReordering) }
        // Leaving reordering mode triggers a refresh.
        if (!receiver.mutableState.value.isReordering) receiver.refresh()
    }
}
