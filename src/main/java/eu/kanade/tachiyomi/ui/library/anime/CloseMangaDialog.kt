/*
 * Invokable callback holding a manga library screen model; each invocation calls its closeDialog.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel

private class CloseMangaDialog(private val model: MangaLibraryScreenModel) : () -> Unit {
    override fun invoke() {
        model.closeDialog()
    }
}
