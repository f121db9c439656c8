package tachiyomi.domain.library.novel.model

/**
 * How the novel library orders the entries of a category: by [type], in [direction]; stored by
 * [serialize] and read back by [deserialize].
 */
data class NovelLibrarySort(
    val type: Type,
    val direction: Direction,
) {

    enum class Type {
        Alphabetical,
        LastRead,
        LastUpdate,
        UnreadCount,
        TotalChapters,
        DateAdded,
        Random,
    }

    enum class Direction {
        Ascending,
        Descending,
    }

    val isAscending: Boolean
        get() = direction == Direction.Ascending

    fun serialize(): String = "${type.name},${direction.name}"

    companion object {
        val default = NovelLibrarySort(Type.Alphabetical, Direction.Ascending)

        /** An unknown stored value reads as [default]. */
        fun deserialize(serialized: String): NovelLibrarySort {
            val (type, direction) = serialized.split(',').takeIf { it.size == 2 } ?: return default
            return NovelLibrarySort(
                Type.entries.firstOrNull { it.name == type } ?: return default,
                Direction.entries.firstOrNull { it.name == direction } ?: return default,
            )
        }
    }
}
