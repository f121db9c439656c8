package tachiyomi.core.common.preference

/**
 * A filter that is off, includes matching entries or excludes them; the ordinals 0, 1 and 2 are
 * what filters store.
 */
enum class TriState {
    DISABLED,
    ENABLED_IS,
    ENABLED_NOT,
    ;

    /** Cycles off, include, exclude, off. */
    fun next(): TriState {
        return when (this) {
            DISABLED -> ENABLED_IS
            ENABLED_IS -> ENABLED_NOT
            ENABLED_NOT -> DISABLED
        }
    }
}
