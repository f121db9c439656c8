/*
 * Seeds the manga, anime and novel extension stores from the legacy extension repo tables. All
 * three database handlers and all three store repositories are resolved from Injekt first, and the
 * method returns false before any write if any one of them is missing. Each media type is then
 * handled on its own: its legacy rows are copied only when its getAll() comes back empty, so
 * stores that already have entries are left untouched. Manga and anime rows pass through
 * toLegacyExtensionStore before upsertStore.
 */
package priverix.core.migration.migrations

import priverix.core.migration.Migration
import priverix.core.migration.MigrationContext
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository
import priverix.domain.extensionstore.toLegacyExtensionStore
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import uy.kohesive.injekt.Injekt

/**
 * Copies the legacy extension repos into the per-type extension stores while a store is still empty.
 */
class ExtensionRepoToStoreMigration : Migration {
    override val version = 187.0f

    /**
     * Runs on the IO context because each branch reads and writes the database; all six lookups
     * finish before the first write, so a missing dependency never leaves a partial copy.
     */
    override suspend fun invoke(migrationContext: MigrationContext): Boolean = withIOContext {
        val mangaDatabaseHandler = Injekt.getInstanceOrNull(MangaDatabaseHandler::class.java) as MangaDatabaseHandler?
            ?: return@withIOContext false
        val animeDatabaseHandler = Injekt.getInstanceOrNull(AnimeDatabaseHandler::class.java) as AnimeDatabaseHandler?
            ?: return@withIOContext false
        val novelDatabaseHandler = Injekt.getInstanceOrNull(NovelDatabaseHandler::class.java) as NovelDatabaseHandler?
            ?: return@withIOContext false

        val mangaStoreRepository = Injekt.getInstanceOrNull(MangaExtensionStoreRepository::class.java)
            as MangaExtensionStoreRepository? ?: return@withIOContext false
        val animeStoreRepository = Injekt.getInstanceOrNull(AnimeExtensionStoreRepository::class.java)
            as AnimeExtensionStoreRepository? ?: return@withIOContext false
        val novelStoreRepository = Injekt.getInstanceOrNull(NovelExtensionStoreRepository::class.java)
            as NovelExtensionStoreRepository? ?: return@withIOContext false

        // The emptiness check is per type: if manga stores exist but anime stores are empty, only
        // the anime branch copies rows.
        if (mangaStoreRepository.getAll().isEmpty()) {
            mangaDatabaseHandler
                .awaitList { extension_reposQueries.findAll(repoRowMapper) }
                .forEach { repo -> mangaStoreRepository.upsertStore(repo.toLegacyExtensionStore()) }
        }

        if (animeStoreRepository.getAll().isEmpty()) {
            animeDatabaseHandler
                .awaitList { extension_reposQueries.findAll(animeRepoRowMapper) }
                .forEach { repo -> animeStoreRepository.upsertStore(repo.toLegacyExtensionStore()) }
        }

        if (novelStoreRepository.getAll().isEmpty()) {
            // The novel rows are already mapped to stores.
            novelDatabaseHandler
                .awaitList { novel_extension_reposQueries.findAll(novelRepoRowMapper) }
                .forEach { store -> novelStoreRepository.upsertStore(store) }
        }

        // Returns true even when all three store sets were already filled and nothing was copied.
        true
    }
}
