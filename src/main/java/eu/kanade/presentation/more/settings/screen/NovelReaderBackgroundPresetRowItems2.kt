package eu.kanade.presentation.more.settings.screen

/**
 * Key of a preset card; always throws.
 */
class NovelReaderBackgroundPresetRowItems2 : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        throw NullPointerException()
    }
}
