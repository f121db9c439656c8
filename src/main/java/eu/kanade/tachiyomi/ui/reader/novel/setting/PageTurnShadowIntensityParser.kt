/*
 * Reads a NovelPageTurnShadowIntensity from its stored name; valueOf throws on any name without an
 * exact match, and the default is returned instead.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

class PageTurnShadowIntensityParser(private val defaultValue: NovelPageTurnShadowIntensity) : (String) -> NovelPageTurnShadowIntensity {
    override fun invoke(value: String): NovelPageTurnShadowIntensity {
        return try {
            NovelPageTurnShadowIntensity.valueOf(value)
        } catch (_: IllegalArgumentException) {
            defaultValue
        }
    }
}
