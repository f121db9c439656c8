package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.NovelReaderBackgroundCard

/**
 * Content type of a background catalog card: the card at the index is read, but no type is given.
 */
class NovelReaderBackgroundCatalogRowItems3(
    val items: List<NovelReaderBackgroundCard>,
) : ((Int) -> Any?) {
    /**
     * Every card gets a null content type, so all cards share one reuse pool; an index outside
     * items still throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
