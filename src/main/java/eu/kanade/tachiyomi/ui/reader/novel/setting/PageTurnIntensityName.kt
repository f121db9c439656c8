/*
 * Stores a NovelPageTurnIntensity as its constant name, which valueOf reverses.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

object PageTurnIntensityName : (NovelPageTurnIntensity) -> String {
    override fun invoke(value: NovelPageTurnIntensity): String {
        return value.name
    }
}
