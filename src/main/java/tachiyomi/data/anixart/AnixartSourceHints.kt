package tachiyomi.data.anixart

/**
 * Hints shown beside each source on the import screen. Anixart exports Russian and original
 * titles, so sources with a Russian catalogue are recommended; the local source has no catalogue
 * to search and gets a warning.
 */
object AnixartSourceHints {

    enum class Recommendation { RECOMMENDED, NEUTRAL, WARNING }

    fun recommendation(sourceName: String): Recommendation {
        val name = sourceName.lowercase()
        return when {
            "local" in name || "локальн" in name -> Recommendation.WARNING
            "(ru)" in name || name.any { it in 'а'..'я' || it == 'ё' } -> Recommendation.RECOMMENDED
            else -> Recommendation.NEUTRAL
        }
    }
}
