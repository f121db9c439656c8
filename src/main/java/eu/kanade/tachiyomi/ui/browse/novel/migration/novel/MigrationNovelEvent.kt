/*
 * One-off events from MigrateNovelScreenModel; the only one reports failed favorites loading.
 */
package eu.kanade.tachiyomi.ui.browse.novel.migration.novel

sealed interface MigrationNovelEvent {
    data object FailedFetchingFavorites : MigrationNovelEvent
}
