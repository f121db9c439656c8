/*
 * Turns the mangas in a backup into one BackupSource per distinct source id, in first-seen order.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.models.BackupManga
import eu.kanade.tachiyomi.data.backup.models.BackupSource
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class MangaSourcesBackupCreator {

    private val mangaSourceManager: MangaSourceManager = Injekt.get()

    operator fun invoke(mangas: List<BackupManga>): List<BackupSource> {
        // The sequence is lazy, and distinct drops repeated source ids before getOrStub runs, so
        // each source is looked up once; an empty list gives an empty result.
        return mangas
            .asSequence()
            .map(BackupManga::source)
            .distinct()
            .map(mangaSourceManager::getOrStub)
            .map { source ->
                BackupSource(
                    name = source.name,
                    sourceId = source.id,
                )
            }
            .toList()
    }
}
