/*
 * Switches on the manga and novel library pipelines by setting their active flags to true; this
 * code only ever sets the flags and never clears them.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import kotlinx.coroutines.delay

private suspend fun updateLibraryPipelines(
    isAurora: Boolean,
    mangaScreenModel: MangaLibraryScreenModel,
    novelScreenModel: NovelLibraryScreenModel?,
    auroraCurrentSection: AnimeLibraryTab.Section,
    showMangaSection: MutableState<Boolean>,
    showNovelSection: MutableState<Boolean>,
) {
    // Outside Aurora, both pipelines start at once, and the novel one is skipped when its model is
    // null.
    if (!isAurora) {
        mangaScreenModel.libraryPipelineActive.value = true
        novelScreenModel?.libraryPipelineActive?.value = true
        return
    }

    // In Aurora, the shown section that is currently open goes first; for example, on the Manga
    // section only manga is set before the pause.
    if (showMangaSection.value && auroraCurrentSection == AnimeLibraryTab.Section.Manga) {
        mangaScreenModel.libraryPipelineActive.value = true
    }
    if (showNovelSection.value && auroraCurrentSection == AnimeLibraryTab.Section.Novel) {
        novelScreenModel?.libraryPipelineActive?.value = true
    }
    // After 300 ms, every shown section is enabled, so a flag set above is simply set again.
    delay(300)
    if (showMangaSection.value) {
        mangaScreenModel.libraryPipelineActive.value = true
    }
    if (showNovelSection.value) {
        novelScreenModel?.libraryPipelineActive?.value = true
    }
}
