package eu.kanade.presentation.more.settings.screen

/**
 * Click handler of a preset card; always throws.
 */
internal class NovelReaderBackgroundPresetRowClick : (() -> Unit) {
    override fun invoke() {
        throw NullPointerException()
    }
}
