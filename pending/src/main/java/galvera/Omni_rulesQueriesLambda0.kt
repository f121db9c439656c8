/*
 * Builds one-argument callbacks whose job is picked by classId, using twelve values captured at
 * construction. Case 0 binds the twelve values as strings into an AndroidStatement. Case 1 fills a
 * LazyListScope for a manga series, and every other id does the same for a novel series. Each of
 * those adds a header item, a reading-target item and a sticky tab row, then either one flat
 * indexed list or a sticky-headed section per entry of state.chapters. The slots are untyped and
 * only cast inside invoke, so the meaning of each slot is set by classId.
 */
package galvera

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.cash.sqldelight.driver.android.AndroidStatement
import eu.kanade.presentation.series.manga.MangaItems2
import eu.kanade.presentation.series.manga.MangaItems3
import eu.kanade.presentation.series.manga.MangaItems4
import eu.kanade.presentation.series.manga.MangaItemsIndexed1
import eu.kanade.presentation.series.manga.MangaItemsIndexed2
import eu.kanade.presentation.series.manga.MangaItemsIndexed3
import eu.kanade.presentation.series.manga.MangaSeriesAuroraContentLambda23
import eu.kanade.presentation.series.manga.MangaSeriesReadingTarget
import eu.kanade.presentation.series.novel.NovelItems2
import eu.kanade.presentation.series.novel.NovelItems3
import eu.kanade.presentation.series.novel.NovelItems4
import eu.kanade.presentation.series.novel.NovelItemsIndexed1
import eu.kanade.presentation.series.novel.NovelItemsIndexed2
import eu.kanade.presentation.series.novel.NovelItemsIndexed3
import eu.kanade.presentation.series.novel.NovelSeriesReadingTarget
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.tutorial.CoachMarkOverlayLambda1
import eu.kanade.presentation.util.NavigatorLambda4
import eu.kanade.tachiyomi.ui.download.novel.NovelDownloadQueueTabLambda0
import eu.kanade.tachiyomi.ui.home.HomeHubTabLambda11
import eu.kanade.tachiyomi.ui.series.manga.MangaSeriesScreenModel
import eu.kanade.tachiyomi.ui.series.novel.NovelSeriesScreenModel
import eu.kanade.tachiyomi.ui.updates.UpdatesTabLambda6
import java.io.File
import sh.calvin.reorderable.ReorderableLazyListState
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.series.manga.model.LibraryMangaSeries
import tachiyomi.domain.series.novel.model.LibraryNovelSeries

/**
 * The constructor never checks slot types. A value of the wrong type for the chosen classId only
 * fails, with ClassCastException, the first time invoke runs.
 */
class Omni_rulesQueriesLambda0(
  private val first: Any?,
  private val second: Any?,
  private val third: Any?,
  private val fourth: Any?,
  private val fifth: Any?,
  private val sixth: Any?,
  private val seventh: Any?,
  private val eighth: Any?,
  private val ninth: Any?,
  private val tenth: Any?,
  private val eleventh: Any?,
  private val twelfth: Any?,
  private val classId: Int,
) : (Any?) -> Any? {
  /**
   * Every branch returns Unit. p1 is the statement in case 0 and the LazyListScope in the other
   * branches. Any classId besides 0 and 1, such as 2 or -1, takes the novel branch.
   */
  override fun invoke(p1: Any?): Any? {
    when (classId) {
      0 -> {
      // All twelve slots must hold non-null Strings. A null slot fails its cast instead of binding
      // SQL NULL.
      val firstValue = first as String
      val secondValue = second as String
      val thirdValue = third as String
      val fourthValue = fourth as String
      val fifthValue = fifth as String
      val sixthValue = sixth as String
      val seventhValue = seventh as String
      val eighthValue = eighth as String
      val ninthValue = ninth as String
      val tenthValue = tenth as String
      val eleventhValue = eleventh as String
      val twelfthValue = twelfth as String
      val statement = p1 as AndroidStatement
      // Slot order maps straight to positions 0 through 11. Swapping two slots at construction
      // swaps the two bound parameters.
      statement.bindString(0, firstValue)
      statement.bindString(1, secondValue)
      statement.bindString(2, thirdValue)
      statement.bindString(3, fourthValue)
      statement.bindString(4, fifthValue)
      statement.bindString(5, sixthValue)
      statement.bindString(6, seventhValue)
      statement.bindString(7, eighthValue)
      statement.bindString(8, ninthValue)
      statement.bindString(9, tenthValue)
      statement.bindString(10, eleventhValue)
      statement.bindString(11, twelfthValue)
      return Unit
      }
      1 -> {
      // This one list supplies the item count and backs the key, content-type and content lambdas.
      // All four therefore index the same elements.
      val items = first as SnapshotStateList<*>
      val state = second as MangaSeriesScreenModel.State
      val series = third as LibraryMangaSeries
      val file = fourth as File
      val readingTarget = fifth as MangaSeriesReadingTarget
      val action = sixth as Function2<*, *, *>
      val selectedTab = seventh as MutableIntState
      val colors = eighth as AuroraColors
      val tabs = ninth as List<*>
      val reorderState = tenth as ReorderableLazyListState
      val primaryAction = eleventh as Function1<*, *>
      val secondaryAction = twelfth as Function1<*, *>
      val scope = p1 as LazyListScope
      // The order of the scope calls below sets the on-screen order: header item, target item, tab
      // row, then the list.
      val headerLambda = UpdatesTabLambda6(12,series,file)
      val headerContent = ComposableLambdaImpl(headerLambda,true,(-360217045))
      // With a null key and null content type, this item has no stable key of its own.
      scope.item(null,null,headerContent)
      val targetLambda = HomeHubTabLambda11(series,readingTarget,action,22)
      val targetContent = ComposableLambdaImpl(targetLambda,true,(-1778639006))
      scope.item(null,null,targetContent)
      val tabsLambda = NovelDownloadQueueTabLambda0(selectedTab,colors,tabs,1)
      val tabsContent = ComposableLambdaImpl(tabsLambda,true,(-1507321289))
      // The tab row is a sticky header, so it stays pinned while the rows below it scroll.
      scope.stickyHeader(null,null,tabsContent)
      // Value 0 shows the flat reorderable list; otherwise entries are grouped under sticky headers.
      if ((selectedTab.intValue == 0)) {
        val keyLambda = MangaSeriesAuroraContentLambda23(0)
        val count = items.size
        val itemKey = MangaItemsIndexed1(keyLambda,items)
        val itemContentType = MangaItemsIndexed2(items)
        // items is passed twice, alongside the reorder state and both actions.
        val itemLambda = MangaItemsIndexed3(items,reorderState,items,primaryAction,secondaryAction)
        val itemContent = ComposableLambdaImpl(itemLambda,true,2039820996)
        // Registers count rows, one per element of items. An empty list adds no rows, leaving only
        // the header, target and tab row.
        scope.items(count, itemKey, itemContentType, itemContent)
      } else {
          // Each element of state.chapters must be a Pair of a LibraryManga and a List, or the
          // cast fails. If chapters is empty, nothing is added below the tab row.
          for (element in state.chapters) {
          val pair = element as kotlin.Pair<*, *>
          val header = pair.component1() as LibraryManga
          val entries = pair.component2() as List<*>
          // Builds the group key from the header id, so id 42 gives "header_42". Two groups whose
          // headers share an id would produce the same key in the lazy list.
          val key = "header_".plus(header.id.toString())
          val groupHeaderLambda = NavigatorLambda4(header,8)
          val groupHeaderContent = ComposableLambdaImpl(groupHeaderLambda,true,431385210)
          // Each group header is a keyed sticky header that stays pinned while its own entries
          // scroll beneath it.
          scope.stickyHeader(key,null,groupHeaderContent)
          val entryKeyLambda = CoachMarkOverlayLambda1(15)
          val count = entries.size
          val itemKey = MangaItems2(entryKeyLambda,entries)
          val itemContentType = MangaItems3(entries)
          val itemLambda = MangaItems4(entries,header,action)
          val itemContent = ComposableLambdaImpl(itemLambda,true,802480018)
          // A group with an empty entries list still adds its header, just with no rows under it.
          scope.items(count, itemKey, itemContentType, itemContent)
      }
      }
      return Unit
      }
      else -> {
      // Mirrors case 1 with the novel types. Only the helper classes and the integers passed to
      // their constructors differ.
      val items = first as SnapshotStateList<*>
      val state = second as NovelSeriesScreenModel.State
      val series = third as LibraryNovelSeries
      val file = fourth as File
      val readingTarget = fifth as NovelSeriesReadingTarget
      val action = sixth as Function2<*, *, *>
      val selectedTab = seventh as MutableIntState
      val colors = eighth as AuroraColors
      val tabs = ninth as List<*>
      val reorderState = tenth as ReorderableLazyListState
      val primaryAction = eleventh as Function1<*, *>
      val secondaryAction = twelfth as Function1<*, *>
      val scope = p1 as LazyListScope
      // Compared with the manga branch, the helpers here take 13, 23 and 2 in place of 12, 22 and
      // 1.
      val headerLambda = UpdatesTabLambda6(13,series,file)
      val headerContent = ComposableLambdaImpl(headerLambda,true,1773645235)
      scope.item(null,null,headerContent)
      val targetLambda = HomeHubTabLambda11(series,readingTarget,action,23)
      val targetContent = ComposableLambdaImpl(targetLambda,true,355223274)
      scope.item(null,null,targetContent)
      val tabsLambda = NovelDownloadQueueTabLambda0(selectedTab,colors,tabs,2)
      val tabsContent = ComposableLambdaImpl(tabsLambda,true,626540991)
      scope.stickyHeader(null,null,tabsContent)
      // Value 0 shows the flat reorderable list; otherwise entries are grouped under sticky headers.
      if ((selectedTab.intValue == 0)) {
        val keyLambda = MangaSeriesAuroraContentLambda23(21)
        val count = items.size
        val itemKey = NovelItemsIndexed1(keyLambda,items)
        val itemContentType = NovelItemsIndexed2(items)
        val itemLambda = NovelItemsIndexed3(items,reorderState,items,primaryAction,secondaryAction)
        val itemContent = ComposableLambdaImpl(itemLambda,true,2039820996)
        scope.items(count, itemKey, itemContentType, itemContent)
      } else {
          // The grouping matches the manga branch, but each pair must hold a LibraryNovel.
          for (element in state.chapters) {
          val pair = element as kotlin.Pair<*, *>
          val header = pair.component1() as LibraryNovel
          val entries = pair.component2() as List<*>
          // Keys use the same "header_" format. Only one branch runs per invocation, so keys need
          // to be unique only within that branch.
          val key = "header_".plus(header.id.toString())
          val groupHeaderLambda = NavigatorLambda4(header,9)
          val groupHeaderContent = ComposableLambdaImpl(groupHeaderLambda,true,(-1729719806))
          scope.stickyHeader(key,null,groupHeaderContent)
          val entryKeyLambda = CoachMarkOverlayLambda1(16)
          val count = entries.size
          val itemKey = NovelItems2(entryKeyLambda,entries)
          val itemContentType = NovelItems3(entries)
          val itemLambda = NovelItems4(entries,header,action)
          val itemContent = ComposableLambdaImpl(itemLambda,true,802480018)
          scope.items(count, itemKey, itemContentType, itemContent)
      }
      }
      return Unit
      }
    }
  }
}
