/*
 * Parses a stored name into a NovelReaderBackgroundSource, or returns the default.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

class NovelReaderPreferencesBackgroundSourceFromName : Function1<String, Enum<*>> {
    private val defaultValue: Enum<*>

    constructor(defaultValue: Enum<*>) {
        this.defaultValue = defaultValue
    }

    override fun invoke(p0: String): Enum<*> {
        return try {
            NovelReaderBackgroundSource.valueOf(p0)
        } catch (e: IllegalArgumentException) {
            // defaultValue can be any Enum, not necessarily a NovelReaderBackgroundSource.
            defaultValue
        }
    }
}
