package eu.kanade.presentation.more.settings.screen

/**
 * Content type of a preset card; always throws.
 */
class NovelReaderBackgroundPresetRowItems3 : ((Int) -> Unit) {
    override fun invoke(index: Int) {
        throw NullPointerException()
    }
}
