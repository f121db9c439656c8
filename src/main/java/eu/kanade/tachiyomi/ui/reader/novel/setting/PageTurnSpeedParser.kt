/*
 * Reads a NovelPageTurnSpeed from its stored name, returning the constructor's default when no
 * constant matches exactly.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

class PageTurnSpeedParser(private val defaultValue: NovelPageTurnSpeed) : (String) -> NovelPageTurnSpeed {
    override fun invoke(value: String): NovelPageTurnSpeed {
        return try {
            NovelPageTurnSpeed.valueOf(value)
        } catch (_: IllegalArgumentException) {
            defaultValue
        }
    }
}
