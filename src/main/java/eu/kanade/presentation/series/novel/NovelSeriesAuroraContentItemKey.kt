package eu.kanade.presentation.series.novel

// Content type of a chapter row: the item is looked up, no content type is assigned.
class NovelSeriesAuroraContentItemKey(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here, although the value is discarded.
        items[index]
        return null
    }
}
