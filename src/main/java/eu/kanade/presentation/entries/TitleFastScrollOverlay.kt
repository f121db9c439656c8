package eu.kanade.presentation.entries

/**
 * Where a title screen's list stood at the last scroll step and whether its fast-scroll overlay is
 * revealed: it shows while an expanded chapter (or episode) list is scrolled back up.
 */
data class TitleFastScrollOverlayAccumulator(
    val firstVisibleItemIndex: Int,
    val firstVisibleItemScrollOffset: Int,
    val revealed: Boolean,
)

/**
 * The next step: a collapsed list hides the overlay, a scroll up reveals it, a move down hides it,
 * and a list that stands still keeps it as it was.
 */
fun reduceTitleFastScrollOverlayAccumulator(
    accumulator: TitleFastScrollOverlayAccumulator,
    chaptersExpanded: Boolean,
    isScrollInProgress: Boolean,
    firstVisibleItemIndex: Int,
    firstVisibleItemScrollOffset: Int,
): TitleFastScrollOverlayAccumulator {
    val movement = compareValuesBy(
        TitleFastScrollOverlayAccumulator(firstVisibleItemIndex, firstVisibleItemScrollOffset, false),
        accumulator,
        { it.firstVisibleItemIndex },
        { it.firstVisibleItemScrollOffset },
    )
    val revealed = when {
        !chaptersExpanded -> false
        movement < 0 && isScrollInProgress -> true
        movement > 0 -> false
        else -> accumulator.revealed
    }
    return TitleFastScrollOverlayAccumulator(firstVisibleItemIndex, firstVisibleItemScrollOffset, revealed)
}
