/*
 * Draws a full-size lazy list for a novel screen from a large set of captured values and
 * callbacks. When the composer invokes it, it first checks whether the call may be skipped. If
 * not, it compares nearly every captured input with the value recorded on the previous run. On any
 * difference, or on the first run, it builds a new NovelScreenAuroraKtExternalSyntheticLambda49
 * from those inputs and remembers it. That remembered object becomes the item content of a
 * LazyColumn that scrolls with the supplied listState and has 112 dp of bottom content padding.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import coil3.network.LazyColumn
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import java.time.Instant
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Composable body that receives its inputs only through its constructor. The fields are read-only,
 * so the list only receives new inputs when a new instance is created and invoked.
 */
class NovelScreenAuroraKtExternalSyntheticLambda29(
    private val listState: LazyListState,
    private val offset: Float,
    private val selectedIndex: Int?,
    private val novel: Novel,
    private val success: NovelScreenModel.State.Success,
    private val count: Int,
    private val index: Int,
    private val lastUpdate: Instant,
    private val colors: AuroraColors,
    private val translationState: AuroraEntryTranslationState,
    private val onClick: (chapterId: Long, bookmark: Boolean) -> Unit,
    private val onLongClick: (chapterId: Long) -> Unit,
    private val onSelect: (chapterId: Long) -> Unit,
    private val position: Int,
    private val onAction1: () -> Unit,
    private val onAction2: () -> Unit,
    private val onAction3: () -> Unit,
    private val onAction4: () -> Unit,
    private val onAction5: () -> Unit,
    private val onAction6: () -> Unit,
    private val flow1: State<Set<NovelMangaSource>?>,
    private val flow2: State<Set<NovelMangaSource>?>,
    private val onToggle: (NovelMangaSource) -> Unit,
    private val onAction7: () -> Unit,
    private val onAction8: () -> Unit,
    private val flow3: State<Set<String>?>,
    private val isCompact: Boolean,
    private val columns: Int,
    private val spacing: Int,
    private val showBadges: Boolean,
    private val onMore: (chapterId: Long) -> Unit,
    private val progress: Map<Long, Float>,
    private val title: String,
    private val onTitle: (chapterId: Long) -> Unit,
    private val chapters: List<NovelScreenModel.NovelChapterItem>,
    private val downloads: List<Long>,
    private val selectedIds: Set<Long>,
    private val showTitles: Boolean,
    private val onEvent1: (Float) -> Unit,
    private val onEvent2: (Float) -> Unit,
    private val onEvent3: (Float) -> Unit,
    private val onEvent4: (Float) -> Unit,
    private val onEvent5: (String) -> Unit,
    private val onEvent6: (Long) -> Unit,
    private val onEvent7: (chapterId: Long) -> Unit,
    private val onEvent8: (chapterId: Long) -> Unit,
    private val onEvent9: (chapterId: Boolean) -> Unit,
    private val onEvent10: (chapterId: Long) -> Unit,
    private val leftSwipe: LibraryPreferences.NovelSwipeAction,
    private val rightSwipe: LibraryPreferences.NovelSwipeAction,
    private val onSwipeAction: (
        chapterId: LibraryPreferences.NovelSwipeAction,
        item: LibraryPreferences.NovelSwipeAction,
    ) -> Unit,
    private val mutable1: MutableState<Size>,
    private val mode: Int,
    private val mutable2: MutableState<Int?>,
    private val mutable3: MutableState<Int?>,
    private val mutable4: MutableState<Size>,
    private val mutable5: MutableState<Size>,
) : (Composer, Int) -> Unit {
    // Only the low two bits of changedFlags are read, plus bit 0 on its own, and both go to the
    // skip decision.
    override fun invoke(composer: Composer, changedFlags: Int) {
        val gapComposer = composer as GapComposer
        // Worked cases: changedFlags 2 or 6 gives (flags and 3) == 2, so the first argument is
        // false and the composer may skip. changedFlags 1 gives 1, so the first argument is true
        // and the body runs.
        if (gapComposer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
            // Content padding lies inside the scrollable area, so the last item can scroll clear
            // of the bottom 112 dp instead of being cut off there.
            val padding = PaddingValues(bottom = 112.dp)
            val modifier = Modifier.fillMaxSize(1.0f)
            // The list content is rebuilt only when one of its inputs changed
            val invalid = gapComposer.changed(offset) or
                // The checks are joined with `or` rather than `||` so that every changed call runs
                // each time. Each call also records its argument for the next comparison, and
                // short-circuiting would leave later values unrecorded and misaligned.
                gapComposer.changed(selectedIndex) or
                gapComposer.changed(novel) or
                gapComposer.changed(success) or
                gapComposer.changed(count) or
                gapComposer.changed(index) or
                // changedInstance compares by reference, so a different Instant holding the same
                // moment still counts as a change and forces a rebuild.
                gapComposer.changedInstance(lastUpdate) or
                gapComposer.changed(colors) or
                gapComposer.changedInstance(translationState) or
                gapComposer.changed(onClick) or
                gapComposer.changed(onLongClick) or
                gapComposer.changed(onSelect) or
                gapComposer.changed(position) or
                gapComposer.changed(onAction1) or
                gapComposer.changed(onAction2) or
                gapComposer.changed(onAction3) or
                gapComposer.changed(onAction4) or
                gapComposer.changed(onAction5) or
                gapComposer.changed(onAction6) or
                gapComposer.changed(flow1) or
                gapComposer.changed(flow2) or
                gapComposer.changed(onToggle) or
                gapComposer.changed(onAction7) or
                gapComposer.changed(onAction8) or
                gapComposer.changed(flow3) or
                gapComposer.changed(isCompact) or
                gapComposer.changed(columns) or
                gapComposer.changed(spacing) or
                gapComposer.changed(showBadges) or
                gapComposer.changed(onMore) or
                // progress, chapters, downloads and selectedIds are also compared by reference. A
                // freshly built collection with equal contents triggers a rebuild, but changing
                // the same collection in place does not.
                gapComposer.changedInstance(progress) or
                gapComposer.changed(title) or
                gapComposer.changed(onTitle) or
                gapComposer.changedInstance(chapters) or
                gapComposer.changedInstance(downloads) or
                gapComposer.changedInstance(selectedIds) or
                gapComposer.changed(showTitles) or
                gapComposer.changed(onEvent1) or
                gapComposer.changed(onEvent2) or
                gapComposer.changed(onEvent3) or
                gapComposer.changed(onEvent4) or
                gapComposer.changed(onEvent5) or
                gapComposer.changed(onEvent6) or
                gapComposer.changed(onEvent7) or
                gapComposer.changed(onEvent8) or
                gapComposer.changed(onEvent9) or
                gapComposer.changed(onEvent10) or
                // The swipe actions are keyed by their enum ordinal. Two different actions
                // therefore differ here exactly when their declaration positions differ.
                gapComposer.changed(leftSwipe.ordinal) or
                gapComposer.changed(rightSwipe.ordinal) or
                gapComposer.changed(onSwipeAction) or
                gapComposer.changed(mutable1) or
                // listState, mutable2, mutable3, mutable4 and mutable5 are not in this check.
                // Replacing only one of those objects keeps the remembered content. listState goes
                // straight to LazyColumn instead.
                gapComposer.changed(mode)
            // On the first run this slot holds Composer.Empty, which is why that value is tested
            // below alongside invalid.
            var content = gapComposer.rememberedValue()
            if (invalid || content == Composer.Empty) {
                // The arguments are positional, so their order must match this class's
                // constructor. That order differs from the field order here: isCompact, success,
                // chapters, downloads and mode come first. mutable5 is passed along even though it
                // is not part of the change check.
                val itemsIndexed = NovelScreenAuroraKtExternalSyntheticLambda49(
                    isCompact,
                    success,
                    chapters,
                    downloads,
                    mode,
                    offset,
                    selectedIndex,
                    novel,
                    count,
                    index,
                    lastUpdate,
                    colors,
                    translationState,
                    onClick,
                    onLongClick,
                    onSelect,
                    position,
                    onAction1,
                    onAction2,
                    onAction3,
                    onAction4,
                    onAction5,
                    onAction6,
                    mutable2,
                    mutable3,
                    mutable4,
                    flow1,
                    flow2,
                    onToggle,
                    onAction7,
                    onAction8,
                    flow3,
                    columns,
                    spacing,
                    showBadges,
                    onMore,
                    progress,
                    title,
                    onTitle,
                    selectedIds,
                    showTitles,
                    onEvent1,
                    onEvent2,
                    onEvent3,
                    onEvent4,
                    onEvent5,
                    onEvent6,
                    onEvent7,
                    onEvent8,
                    onEvent9,
                    onEvent10,
                    leftSwipe,
                    rightSwipe,
                    onSwipeAction,
                    mutable1,
                    mutable5,
                )
                // Storing the instance means later runs with unchanged inputs hand LazyColumn the
                // very same content object. That lets the list keep its items instead of treating
                // the content as new.
                gapComposer.updateRememberedValue(itemsIndexed)
                content = itemsIndexed
            }
            // The remembered slot is untyped, so the cast only holds while the stored object is a
            // function taking a LazyListScope receiver.
            @Suppress("UNCHECKED_CAST")
            LazyColumn(
                modifier,
                listState,
                padding,
                null,
                null,
                null,
                false,
                null,
                content as (LazyListScope) -> Unit,
                gapComposer,
                390,
                504,
            )
        } else {
            // Skipping leaves the previously emitted list in place, still bound to the inputs it
            // was last built with.
            gapComposer.skipToGroupEnd()
        }
    }
}
