/*
 * Expands the chapter list when any chapter is selected and shouldAutoExpandAuroraChaptersList
 * accepts the count and current flag; it never collapses it.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.runtime.MutableState

import eu.kanade.tachiyomi.ui.entries.manga.ChapterList

internal suspend fun autoExpandChaptersIfNeeded(
    isAnyChapterSelected: Boolean,
    chapters: List<ChapterList.Item>,
    chaptersExpanded: MutableState<Boolean>,
    ) { if (isAnyChapterSelected && shouldAutoExpandAuroraChaptersList(chapters.size, chaptersExpanded.value)) chaptersExpanded.value = true }
