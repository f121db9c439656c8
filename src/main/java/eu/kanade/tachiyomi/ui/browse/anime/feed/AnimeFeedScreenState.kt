/*
 * Holds the feed screen's optional items, a reordering flag and any open dialog.
 */
package eu.kanade.tachiyomi.ui.browse.anime.feed

data class AnimeFeedScreenState(
    val items: List<AnimeFeedItemUI>?,
    val isReordering: Boolean,
    val dialog: AnimeFeedScreenModel.Dialog?,
)
