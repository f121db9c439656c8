/*
 * Each call writes the given Boolean to the Google translation enabled preference.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class SetGoogleTranslationEnabledAction(
    private val model: NovelReaderScreenModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        model.novelReaderPreferences.googleTranslationEnabled().set(value)
    }
}
