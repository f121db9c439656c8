/*
 * Stores a NovelPageTurnShadowIntensity as its constant name, which valueOf reverses exactly.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

object PageTurnShadowIntensityName : (NovelPageTurnShadowIntensity) -> String {
    override fun invoke(value: NovelPageTurnShadowIntensity): String {
        return value.name
    }
}
