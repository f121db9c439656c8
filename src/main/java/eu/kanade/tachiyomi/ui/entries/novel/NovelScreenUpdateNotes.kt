/*
 * Saves new notes for the loaded novel through the repository, with an update that names only the
 * novel id and the notes.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import tachiyomi.domain.entries.novel.model.NovelUpdate

suspend fun updateNotes(
    updateNovel: UpdateNovel,
    successState: NovelScreenModel.State.Success,
    notes: String,
) {
    updateNovel.novelRepository.updateNovel(
        NovelUpdate(
            id = successState.novel.id,
            notes = notes,
        ),
    )
}
