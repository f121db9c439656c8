/*
 * One calendar day's updates, held as a list of per-title groups.
 */
package eu.kanade.presentation.updates.aurora

import java.time.LocalDate

internal data class AuroraUpdatesDateGroup<T>(
    val date: LocalDate,
    val groups: ArrayList<AuroraUpdatesTitleGroup<T>>,
)
