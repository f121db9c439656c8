/*
 * Flips whether the stored Google translation is shown, then rebuilds the content from the current
 * settings.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel.State

internal class ToggleGoogleTranslationVisibilityAction(
    private val model: NovelReaderScreenModel,
) : () -> Unit {
    override fun invoke() {
        val hasTranslation = model.translationHolder.isEmpty("google").not()
        // With no stored Google translation, the flag stays unchanged, so it cannot turn on with
        // nothing to show.
        if (!hasTranslation) return

        model.isGoogleTranslationVisible = !model.isGoogleTranslationVisible
        val settings = (model.mutableState.value as? State.Success)?.readerSettings ?: return
        model.updateContent(settings)
    }
}
