/*
 * Turns a stored string into a NovelPageTurnActivationZone, falling back to the given default
 * instead of failing.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

class PageTurnActivationZoneParser(private val defaultValue: NovelPageTurnActivationZone) : (String) -> NovelPageTurnActivationZone {
    override fun invoke(value: String): NovelPageTurnActivationZone {
        return try {
            // Match is exact and case-sensitive.
            NovelPageTurnActivationZone.valueOf(value)
        } catch (_: IllegalArgumentException) {
            defaultValue
        }
    }
}
