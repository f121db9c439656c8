/*
 * Each call writes the given Boolean to the Google translation auto-start preference.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class SetGoogleTranslationAutoStartAction(
    private val model: NovelReaderScreenModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        model.novelReaderPreferences.googleTranslationAutoStart().set(value)
    }
}
