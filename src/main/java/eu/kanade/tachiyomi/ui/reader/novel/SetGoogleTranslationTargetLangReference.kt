/*
 * Writes the Google translation target language straight into reader preferences, with no state
 * change here.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class SetGoogleTranslationTargetLangReference(private val receiver: NovelReaderScreenModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        receiver.novelReaderPreferences.googleTranslationTargetLang().set(value)
    }
}
