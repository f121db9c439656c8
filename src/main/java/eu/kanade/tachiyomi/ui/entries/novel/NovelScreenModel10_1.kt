package eu.kanade.tachiyomi.ui.entries.novel

// Combines the latest values of two id sets and a map into a single triple.
class NovelScreenModel10_1 : suspend (Set<*>, Set<*>, Map<*, *>) -> Triple<Set<*>, Set<*>, Map<*, *>> {
    override suspend fun invoke(
        set: Set<*>,
        otherSet: Set<*>,
        map: Map<*, *>,
    ): Triple<Set<*>, Set<*>, Map<*, *>> {
        // Returns the three inputs unchanged and in argument order, grouped as one Triple.
        return Triple(set, otherSet, map)
    }
}
