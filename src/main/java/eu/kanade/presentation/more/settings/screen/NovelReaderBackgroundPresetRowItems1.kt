package eu.kanade.presentation.more.settings.screen

/**
 * Default content type of a preset card: none.
 */
class NovelReaderBackgroundPresetRowItems1 : ((Int) -> Any?) {
    /**
     * A null content type puts every preset card in one reuse pool.
     */
    override fun invoke(index: Int) = null
}
