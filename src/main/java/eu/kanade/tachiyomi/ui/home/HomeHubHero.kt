/*
 * Holds an entry's id, title, progress number and cover for the hub hero.
 */
package eu.kanade.tachiyomi.ui.home

import tachiyomi.domain.entries.EntryCover

data class HomeHubHero(
    val entryId: Long,
    val title: String,
    val progressNumber: Double,
    val coverData: EntryCover,
)
