/*
 * Saves the excluded scanlators for the novel, then reloads its chapters from the repository and
 * replaces the screen's chapter list. The save is awaited before the reload. Selection, downloaded
 * and downloading ID sets are trimmed to the chapters still present. A chapter action state
 * refresh is requested after the state is replaced.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.update

private class ApplyNovelExcludedScanlatorsAction(
    private val model: NovelScreenModel,
    private val excludedScanlators: Set<String>,
) {
    suspend operator fun invoke() {
        val novelId =
            model.novelId
        model.setNovelExcludedScanlators.await(
            novelId,
            excludedScanlators,
        )

        val chapters =
            model.getNovelWithChapters
                .novelChapterRepository
                .getChapterByNovelId(
                    novelId,
                    true,
                )
        val newChapterIds =
            chapters
                .map { it.id }
                .toSet()
        val newChapterUrls =
            chapters
                .map { it.url }
                .toSet()

        model.mutableState
            .update { state ->
                if (state !is
                    NovelScreenModel
                        .State
                        .Success
                ) {
                    // If the screen has left Success, the saved exclusion stays but the state is
                    // not touched.
                    return@update state
                }
                // Intersecting drops IDs of chapters that are gone. For example, selected {1,2,3}
                // against new {2,3,4} gives {2,3}. Translated IDs are cleared outright rather than
                // trimmed.
                state.copy(
                    chapters =
                        chapters,
                    selectedChapterIds =
                        state
                            .selectedChapterIds
                            .intersect(
                                newChapterIds,
                            ),
                    downloadedChapterIds =
                        state
                            .downloadedChapterIds
                            .intersect(
                                newChapterIds,
                            ),
                    downloadingChapterIds =
                        state
                            .downloadingChapterIds
                            .intersect(
                                newChapterIds,
                            ),
                    translatedChapterIds =
                        emptySet(),
                ).also(
                    NovelScreenModel.Companion::cacheState,
                )
            }

        model.refreshChapterActionStatesAsync(
            delayMs = 100,
        )
    }
}
