/*
 * Sets the bookmark flag on the selected chapters of the given state and then clears the
 * selection. Chapters that already match are skipped, so only changed chapters reach
 * updateAllChapters.
 */
package eu.kanade.tachiyomi.ui.entries.novel

internal class BookmarkChaptersAction(
    private val model: NovelScreenModel,
    private val state: NovelScreenModel.State.Success,
    private val selected: Set<Long>,
    private val bookmarked: Boolean,
) {
    suspend operator fun invoke() {
        model.novelChapterRepository
            .updateAllChapters(
                state.chapters.asSequence()
                    .filter { it.id in selected }
                    .filter { it.bookmark != bookmarked }
                    .map { it.copy(bookmark = bookmarked) }
                    .toList(),
            )
        model.toggleAllSelection(
            false,
        )
    }
}
