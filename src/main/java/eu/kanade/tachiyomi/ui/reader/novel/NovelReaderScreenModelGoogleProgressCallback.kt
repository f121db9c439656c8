/*
 * Serves as a (phase, progress) callback for Google translation. Each call stores both values on
 * the model and then rebuilds its content with the held settings.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.translation.TranslationPhase

class GoogleTranslationProgressCallback(
    private val model: NovelReaderScreenModel,
    private val settings: NovelReaderSettings,
) : Function2<TranslationPhase, Int, Unit> {
    override operator fun invoke(phase: TranslationPhase, progress: Int) {
        this.model.translationPhase = phase
        this.model.googleTranslationProgress = progress
        this.model.updateContent(this.settings)
    }
}
