/*
 * Buckets items first by date and then by title id within that date. Linked maps keep the order in
 * which each date and id first appear. The buckets are then copied into immutable date groups with
 * per-group keys and counts.
 */
package eu.kanade.presentation.updates.aurora

import java.time.LocalDate

internal fun <T> buildAuroraUpdatesGroups(
    items: List<T>,
    localDateExtractor: (T) -> LocalDate,
    groupIdExtractor: (T) -> Number,
    groupTitleExtractor: (T) -> String,
): ArrayList<AuroraUpdatesDateGroup<T>> {
    val byDate = linkedMapOf<LocalDate, LinkedHashMap<Long, MutableGroup<T>>>()
    items.forEach { item ->
        val date = localDateExtractor(item)
        // Ids are widened to Long, so numbers of different types with the same value share one
        // bucket. A group's title comes from the first item seen with that id.
        val groupId = groupIdExtractor(item).toLong()
        val title = groupTitleExtractor(item)
        val groups = byDate.getOrPut(date) { linkedMapOf() }
        groups.getOrPut(groupId) {
            MutableGroup(entryId = groupId, title = title, items = arrayListOf())
        }.items += item
    }

    return ArrayList(
        byDate.map { (date, groupsById) ->
            AuroraUpdatesDateGroup(
                date = date,
                groups = ArrayList(
                    groupsById.values.map { group ->
                        val key = "${date}_${group.entryId}"
                        // The key joins the date text and the entry id with an underscore. Dates
                        // and ids are unique in the maps, so every key in the result is distinct.
                        AuroraUpdatesTitleGroup(
                            key = key,
                            entryId = group.entryId,
                            title = group.title,
                            itemCount = group.items.size,
                            items = group.items.toList(),
                        )
                    },
                ),
            )
        },
    )
}
