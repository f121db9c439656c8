/*
 * Maps every novel extension store from the injected repository to one BackupExtensionStore entry,
 * keeping the repository's order. Each invocation reads the repository afresh.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.models.BackupExtensionStore
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Serializes the novel extension stores as [BackupExtensionStore] entries.
 */
class NovelExtensionStoreBackupCreator {

    val novelStoreRepository: NovelExtensionStoreRepository = Injekt.get()

    suspend operator fun invoke(): List<BackupExtensionStore> {
        return novelStoreRepository.getAll().map {
            BackupExtensionStore().apply {
                indexUrl = it.indexUrl
                name = it.name
                badgeLabel = it.badgeLabel
                signingKey = it.signingKey
                // The nested contact object is flattened into two separate top-level fields, so
                // the backup model carries no contact object of its own.
                contactWebsite = it.contact.website
                contactDiscord = it.contact.discord
                isLegacy = it.isLegacy
                extensionListUrl = it.extensionListUrl
            }
        }
    }
}
