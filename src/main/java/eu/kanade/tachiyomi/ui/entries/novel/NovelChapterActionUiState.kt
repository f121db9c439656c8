package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat

/** How a chapter row's action icon shows: not at all, idle, done, or running. */
enum class NovelChapterActionIconState { Hidden, Neutral, Active, InProgress }

/** A chapter row's translate and translated-download icons, as buildNovelChapterActionUiStates works them out. */
data class NovelChapterActionUiState(
    val hasDownloadActions: Boolean,
    val translateState: NovelChapterActionIconState,
    val raceState: NovelChapterActionIconState,
    val translatedDownloadFormat: NovelTranslatedDownloadFormat,
)

/** A chapter name's volume ("Volume 2") and the chapter's own title within it. */
data class NovelVolumeMatch(
    val title: String,
    val childTitle: String,
)
