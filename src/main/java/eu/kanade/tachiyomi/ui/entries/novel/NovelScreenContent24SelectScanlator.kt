/*
 * Turns a chosen scanlator into the novel's excluded-scanlator set, and applies it only when it
 * differs from the current set.
 */
package eu.kanade.tachiyomi.ui.entries.novel

private class NovelScreenContent24SelectScanlator(private val model: NovelScreenModel) : (String?) -> Unit {
    override fun invoke(scanlator: String?) {
        val success = model.successState ?: return
        val available = success.availableScanlators
        val current = scanlator?.trim().orEmpty()
        // Selecting a known scanlator excludes all the others; anything else clears the exclusions
        val excluded = when {
            current.isEmpty() -> emptySet()
            // Names are compared trimmed, with blanks dropped. For example, available [" A", "B ",
            // ""] with choice "A" gives {B}, while choice "C" or null gives an empty set.
            !available.map { it.trim() }.filter { it.isNotEmpty() }.toSet().contains(current) -> emptySet()
            else -> available.map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                .minus(current)
        }
        if (excluded != success.excludedScanlators) {
            model.applyNovelExcludedScanlators(excluded)
        }
    }
}
