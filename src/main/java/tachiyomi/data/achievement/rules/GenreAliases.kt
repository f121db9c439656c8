package tachiyomi.data.achievement.rules

/**
 * Names that mean the same genre or title, for rules that look for one in the library. Matching
 * ignores case, surrounding blanks and the separators sources put in tags ("Sci-Fi", "sci_fi").
 */
object GenreAliases {

    /** Each group holds the spellings of one genre. */
    private val genreGroups: List<Set<String>> = listOf(
        setOf("sci fi", "scifi", "science fiction"),
        setOf("slice of life", "sol"),
        setOf("romance", "romantic"),
        setOf("comedy", "humor", "humour"),
        setOf("martial arts", "wuxia"),
        setOf("isekai", "another world", "reincarnation"),
        setOf("shounen", "shonen"),
        setOf("shoujo", "shojo"),
        setOf("boys love", "bl", "yaoi", "shounen ai"),
        setOf("girls love", "gl", "yuri", "shoujo ai"),
    )

    /** Lowercase title to its other titles; no title variants are defined yet. */
    val titleIndex: Map<String, List<String>> = emptyMap()

    /** [terms] and every spelling of the genres among them, each once, in first-seen order. */
    fun expandWithVariants(terms: List<String>): List<String> =
        terms.flatMap { term -> listOf(term) + groupOf(term).orEmpty() }.distinctBy(::normalize)

    /** Whether [tag] is one of [candidates] or another spelling of one. */
    fun genreMatches(tag: String, candidates: List<String>): Boolean {
        val key = normalize(tag)
        return candidates.any { candidate ->
            val wanted = normalize(candidate)
            wanted == key || groupOf(candidate)?.contains(key) == true
        }
    }

    /** One name for every spelling of a genre: the first of its group, else the name normalized. */
    fun canonical(name: String): String = groupOf(name)?.first() ?: normalize(name)

    private fun groupOf(term: String): Set<String>? {
        val key = normalize(term)
        return genreGroups.firstOrNull { key in it }
    }

    internal fun normalize(name: String): String =
        name.trim().lowercase().replace('-', ' ').replace('_', ' ').replace(Regex("\\s+"), " ")
}
