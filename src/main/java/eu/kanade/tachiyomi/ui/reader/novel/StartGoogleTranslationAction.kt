/*
 * Each call delegates directly to the model's startGoogleTranslation.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class StartGoogleTranslationAction(
    private val model: NovelReaderScreenModel,
) : () -> Unit {
    override fun invoke() {
        model.startGoogleTranslation()
    }
}
