/*
 * Reads a NovelPageTurnIntensity back from its stored name, returning the default for unknown or
 * changed names.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

class PageTurnIntensityParser(private val defaultValue: NovelPageTurnIntensity) : (String) -> NovelPageTurnIntensity {
    override fun invoke(value: String): NovelPageTurnIntensity {
        return try {
            NovelPageTurnIntensity.valueOf(value)
        } catch (_: IllegalArgumentException) {
            defaultValue
        }
    }
}
