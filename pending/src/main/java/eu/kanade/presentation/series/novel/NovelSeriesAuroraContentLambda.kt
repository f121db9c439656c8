/*
 * Captures the screen state, the novel list and nine callbacks, eleven values in all, and replays
 * them into NovelSeriesAuroraContent each time it is invoked. No value is changed or read anywhere
 * else, so the class only binds these arguments to one composable call.
 */
package eu.kanade.presentation.series.novel

import androidx.compose.runtime.Composable

/**
 * Every value is stored as given and read only by invoke.
 */
internal class NovelSeriesAuroraContentLambda(
    private val state: eu.kanade.tachiyomi.ui.series.novel.NovelSeriesScreenModel.State,
    private val onNavigateUp: kotlin.jvm.functions.Function0<kotlin.Unit>,
    private val onNovelClicked: kotlin.jvm.functions.Function1<tachiyomi.domain.library.novel.LibraryNovel, kotlin.Unit>,
    private val onMoveEntry: kotlin.jvm.functions.Function2<kotlin.Int, kotlin.Int, kotlin.Unit>,
    private val onRemoveEntryClicked: kotlin.jvm.functions.Function1<kotlin.Long, kotlin.Unit>,
    private val onRefresh: kotlin.jvm.functions.Function0<kotlin.Unit>,
    private val novels: kotlin.collections.ArrayList<tachiyomi.domain.library.novel.LibraryNovel>,
    private val onEntryToggled: kotlin.jvm.functions.Function2<kotlin.Long, kotlin.Boolean, kotlin.Unit>,
    private val onDismiss: kotlin.jvm.functions.Function0<kotlin.Unit>,
    private val onEntryLongClicked: kotlin.jvm.functions.Function1<kotlin.Long, kotlin.Unit>,
    private val onOpenNovel: kotlin.jvm.functions.Function1<tachiyomi.domain.library.novel.LibraryNovel, kotlin.Unit>,
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position. Swapping two callbacks of the same type would still
        // compile but wire up the wrong action. Examples are onNavigateUp and onRefresh,
        // onNovelClicked and onOpenNovel, or onRemoveEntryClicked and onEntryLongClicked.
        NovelSeriesAuroraContent(
            state, 
            onNavigateUp, 
            onNovelClicked, 
            onMoveEntry, 
            onRemoveEntryClicked, 
            onRefresh, 
            novels, 
            onEntryToggled, 
            onDismiss, 
            onEntryLongClicked, 
            onOpenNovel
        )
    }
}
