/*
 * An immutable snapshot of the feed screen: its rows, whether it is reordering, and any open
 * dialog.
 */
package eu.kanade.tachiyomi.ui.browse.novel.feed

public data class NovelFeedScreenState(
  public val items: List<NovelFeedItemUI>?,
  public val isReordering: Boolean,
  public val dialog: NovelFeedScreenModel.Dialog?,
)
