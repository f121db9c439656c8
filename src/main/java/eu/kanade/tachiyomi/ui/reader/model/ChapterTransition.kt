/*
 * Describes the move from a reader chapter to its neighbour before or after it, with value
 * equality: two transitions match only when the subclass, from and to all match, and hashCode
 * combines those same three values.
 */
package eu.kanade.tachiyomi.ui.reader.model

/** The step between two chapters; [to] is null at the ends of the list. */
sealed class ChapterTransition {
    abstract val from: ReaderChapter
    abstract val to: ReaderChapter?

    class Prev(override val from: ReaderChapter, override val to: ReaderChapter?) : ChapterTransition()

    class Next(override val from: ReaderChapter, override val to: ReaderChapter?) : ChapterTransition()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChapterTransition) return false
        return javaClass == other.javaClass && from == other.from && to == other.to
    }

    override fun hashCode(): Int = 31 * (31 * javaClass.hashCode() + from.hashCode()) + (to?.hashCode() ?: 0)
}
