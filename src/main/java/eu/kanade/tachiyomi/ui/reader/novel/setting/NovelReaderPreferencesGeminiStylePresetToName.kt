/*
 * Returns the enum's declared name, which the style preset parser maps back.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

object NovelReaderPreferencesGeminiStylePresetToName : Function1<Enum<*>, String> {

    override fun invoke(p0: Enum<*>): String {
        return p0.name
    }
}
