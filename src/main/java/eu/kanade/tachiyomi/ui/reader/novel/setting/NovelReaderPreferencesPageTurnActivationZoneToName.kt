/*
 * Returns an enum constant's declared name and works for any enum type passed in.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

object NovelReaderPreferencesPageTurnActivationZoneToName : Function1<Enum<*>, String> {

    override fun invoke(p0: Enum<*>): String {
        return p0.name
    }
}
