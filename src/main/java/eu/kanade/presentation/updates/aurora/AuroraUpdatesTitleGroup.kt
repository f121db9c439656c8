/*
 * The updates of one title on one day, with a precomputed count and key.
 */
package eu.kanade.presentation.updates.aurora

internal data class AuroraUpdatesTitleGroup<T>(
    val key: String,
    val entryId: Long,
    val title: String,
    val itemCount: Int,
    val items: List<T>,
)
