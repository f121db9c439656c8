package eu.kanade.tachiyomi.ui.browse.novel.feed

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.source.model.FeedSavedSearch

public data class NovelFeedItemUI(
  public val feed: FeedSavedSearch,
  public val source: NovelCatalogueSource,
  public val title: String,
  public val subtitle: String,
  public val results: List<Novel>?,
) {
  // The saved search slot is always empty here; it still counts as a null entry in hash and text form.
  override fun hashCode(): Int {
    // 961 is 31 * 31, once for the empty slot (adding 0) and once for source. With feed hash 1 and
    // source hash 2 this gives 963.
    var result = feed.hashCode() * 961 + source.hashCode()
    result = result * 31 + title.hashCode()
    result = result * 31 + subtitle.hashCode()
    return result * 31 + (results?.hashCode() ?: 0)
  }

  override fun toString(): String =
    "NovelFeedItemUI(feed=$feed, savedSearch=null, source=$source, title=$title, subtitle=$subtitle, results=$results)"
}
