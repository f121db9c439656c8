/*
 * Accumulator the grouping builder appends items to before copying each group.
 */
package eu.kanade.presentation.updates.aurora

internal data class MutableGroup<T>(
    val entryId: Long,
    val title: String,
    val items: ArrayList<T>,
)
