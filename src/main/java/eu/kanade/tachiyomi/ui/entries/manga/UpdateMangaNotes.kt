/*
 * Writes new notes for the loaded manga. It sends the repository a MangaUpdate that holds only the
 * manga's id and the notes.
 */
package eu.kanade.tachiyomi.ui.entries.manga

import eu.kanade.domain.entries.manga.interactor.UpdateManga
import tachiyomi.domain.entries.manga.model.MangaUpdate

internal suspend fun updateMangaNotes(
    updateManga: UpdateManga,
    successState: MangaScreenModel.State.Success,
    notes: String,
) {
    updateManga.mangaRepository.updateManga(
        MangaUpdate(
            id = successState.manga.id,
            notes = notes,
        ),
    )
}
