/*
 * Cancels the Google translation job, clears the translating flag, then rebuilds the content.
 * Stored translations and visibility are left as they are.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel.State

internal class StopGoogleTranslationAction(
    private val model: NovelReaderScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.googleTranslationJob?.cancel()
        model.googleTranslationJob = null
        model.isGoogleTranslating = false
        // Without settings, the job stays cancelled but the content is not refreshed.
        val current = model.mutableState.value as? State.Success ?: return
        val settings = current.readerSettings ?: return
        model.updateContent(settings)
    }
}
