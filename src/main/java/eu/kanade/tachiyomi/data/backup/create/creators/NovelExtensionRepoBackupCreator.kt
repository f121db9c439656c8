/*
 * Turns each stored novel extension repo into a BackupExtensionRepos record. It builds a new
 * instance and sets its five properties from the stored repo, in the order getAll returns them.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.models.BackupExtensionRepos
import priverix.domain.extensionrepo.novel.interactor.GetNovelExtensionRepo
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Backup creator sourced from the novel extension repos. Serializes them
 * to [BackupExtensionRepos].
 */
class NovelExtensionRepoBackupCreator {

    /**
     * Resolved when the creator is constructed, so Injekt must already hold a
     * GetNovelExtensionRepo binding by then.
     */
    val getNovelExtensionRepos: GetNovelExtensionRepo = Injekt.get()

    suspend operator fun invoke(): List<BackupExtensionRepos> {
        return getNovelExtensionRepos.getAll().map {
            BackupExtensionRepos().apply {
                baseUrl = it.baseUrl
                name = it.name
                shortName = it.shortName
                website = it.website
                signingKeyFingerprint = it.signingKeyFingerprint
            }
        }
    }
}
