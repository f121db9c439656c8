/*
 * Stores a NovelPageTurnSpeed as its constant name, which valueOf reverses.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

object PageTurnSpeedName : (NovelPageTurnSpeed) -> String {
    override fun invoke(value: NovelPageTurnSpeed): String {
        return value.name
    }
}
