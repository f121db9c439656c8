/*
 * Lays out a padded lazy list for a novel screen using a remember-and-rebuild pattern. After the
 * composer's skip check, it compares the captured inputs with those recorded last time. On any
 * change, or on the first run, it builds a NovelScreenAuroraKtExternalSyntheticLambda87 as the
 * item content and remembers it. The list fills its space, is inset by 6 dp at the start and 12 dp
 * at the end, has 96 dp top and 112 dp bottom content padding, and scrolls with the supplied
 * listState.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import coil3.network.LazyColumn
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Composable body whose inputs are fixed at construction. New values reach the list only through a
 * new instance.
 */
class NovelScreenAuroraKtExternalSyntheticLambda48(
    private val listState: LazyListState,
    private val index: Int,
    private val flagA: Boolean,
    private val columns: Int,
    private val spacing: Int,
    private val flagB: Boolean,
    private val onTap: (chapterId: Long) -> Unit,
    private val success: NovelScreenModel.State.Success,
    private val progress: Map<Long, Float>,
    private val title: String,
    private val onTitle: (chapterId: Long) -> Unit,
    private val chapters: List<NovelScreenModel.NovelChapterItem>,
    private val colors: AuroraColors,
    private val downloads: List<Long>,
    private val novel: Novel,
    private val selectedIds: Set<Long>,
    private val flagC: Boolean,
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
    private val mutable2: MutableState<Size>,
) : (Composer, Int) -> Unit {
    // Only the low two bits of changedFlags, plus bit 0 on its own, take part in the skip
    // decision.
    override fun invoke(composer: Composer, changedFlags: Int) {
        val gapComposer = composer as GapComposer
        // Worked cases: flags 2 or 6 yield 2 from (flags and 3), so the composer may skip. Flags 1
        // yields 1, so the body runs.
        if (gapComposer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
            // This padding shrinks the list's own bounds, unlike the content padding below, which
            // sits inside the scrollable area.
            val modifier = Modifier
                .fillMaxSize(1.0f)
                .padding(start = 6.dp, end = 12.dp)
            val padding = PaddingValues(top = 96.dp, bottom = 112.dp)
            // The list content is rebuilt only when one of its inputs changed
            val invalid = gapComposer.changed(index) or
                // Joined with `or` so that every changed call runs and records its value. A
                // short-circuit would skip the recording of later inputs.
                gapComposer.changed(flagA) or
                gapComposer.changed(columns) or
                gapComposer.changed(spacing) or
                gapComposer.changed(flagB) or
                gapComposer.changed(onTap) or
                gapComposer.changed(success) or
                // Reference comparison: a new map with equal entries forces a rebuild, while
                // changing the same map in place does not. The same holds for chapters, downloads
                // and selectedIds.
                gapComposer.changedInstance(progress) or
                gapComposer.changed(title) or
                gapComposer.changed(onTitle) or
                gapComposer.changedInstance(chapters) or
                gapComposer.changed(colors) or
                gapComposer.changedInstance(downloads) or
                gapComposer.changed(novel) or
                gapComposer.changedInstance(selectedIds) or
                gapComposer.changed(flagC) or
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
                // The swipe actions are keyed by ordinal, so only a change of declaration position
                // counts.
                gapComposer.changed(leftSwipe.ordinal) or
                gapComposer.changed(rightSwipe.ordinal) or
                gapComposer.changed(onSwipeAction) or
                // listState and mutable2 are left out, so swapping only those objects keeps the
                // remembered content.
                gapComposer.changed(mutable1)
            // Holds Composer.Empty on the first run, which forces the first build.
            var content = gapComposer.rememberedValue()
            if (invalid || content == Composer.Empty) {
                // The arguments are positional and start with flagA, success, chapters and
                // downloads, so their order must follow this class's constructor rather than the
                // field order here.
                val itemsIndexed = NovelScreenAuroraKtExternalSyntheticLambda87(
                    flagA,
                    success,
                    chapters,
                    downloads,
                    index,
                    columns,
                    spacing,
                    flagB,
                    onTap,
                    progress,
                    title,
                    onTitle,
                    colors,
                    novel,
                    selectedIds,
                    flagC,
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
                    mutable2,
                )
                // Remembering the instance lets unchanged runs pass LazyColumn the same content
                // object.
                gapComposer.updateRememberedValue(itemsIndexed)
                content = itemsIndexed
            }
            // The slot is untyped, so the cast holds only while the stored object is a function
            // taking a LazyListScope receiver.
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
            // Skipping keeps the list emitted last time, with its earlier inputs.
            gapComposer.skipToGroupEnd()
        }
    }
}
