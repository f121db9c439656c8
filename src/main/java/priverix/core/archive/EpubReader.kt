package priverix.core.archive

/**
 * Reads the structure of an EPUB book.
 */
class EpubReader {
    /** One spine document: its href inside the book and the title the book gives it, if any. */
    data class EpubChapter(
        val href: String,
        val title: String?,
    )
}
