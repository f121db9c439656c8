package eu.kanade.presentation.reader.novel

/**
 * Gives every item the same null content type.
 */
class NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
