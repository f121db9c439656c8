/*
 * Collects the signing keys of all entries in the novel extension store repository into a hash
 * set, so each key appears once however many entries share it.
 */
package eu.kanade.domain.extension.novel.interactor

import eu.kanade.domain.source.service.SourcePreferences
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository

class TrustNovelExtension(
    private val novelExtensionStoreRepository: NovelExtensionStoreRepository,
    private val preferences: SourcePreferences,
) {
    suspend fun getTrustedFingerprints(): HashSet<String> {
        return novelExtensionStoreRepository.getAll().map { entry ->
            entry.signingKey
        }.toHashSet()
    }
}
