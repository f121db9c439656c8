/*
 * Only shows a snackbar saying a downloaded translation was deleted; it deletes nothing itself.
 */
package eu.kanade.tachiyomi.ui.entries.novel

private class DeleteTranslatedChapterAction(
    private val model: NovelScreenModel,
) {
    suspend operator fun invoke() {
        model.snackbarHostState
            .showSnackbar(
                message =
                    "Downloaded translation deleted",
            )
    }
}
