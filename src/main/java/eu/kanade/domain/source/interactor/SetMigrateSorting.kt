/*
 * Writes the migration list's sort mode and sort direction into two separate source preferences.
 */
package eu.kanade.domain.source.interactor

import eu.kanade.domain.source.service.SourcePreferences

/**
 * Stores how the migration source list is sorted.
 */
class SetMigrateSorting(
    private val preferences: SourcePreferences,
) {

    /**
     * Both preferences are written on every call, even when only one of the values changed.
     */
    fun await(mode: Mode, direction: Direction) {
        preferences.migrationSortingMode().set(mode)
        preferences.migrationSortingDirection().set(direction)
    }

    enum class Mode {
        ALPHABETICAL,
        TOTAL,
    }

    enum class Direction {
        ASCENDING,
        DESCENDING,
    }
}
