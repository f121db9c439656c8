/*
 * Converts between the store model and the repository model the repo screens use; a legacy
 * repository without an index URL gets one inside its folder.
 */
package priverix.domain.extensionstore

import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.model.ExtensionStore
import priverix.domain.extensionstore.model.legacyBaseUrl

fun ExtensionStore.toExtensionRepo(): ExtensionRepo = ExtensionRepo(
    baseUrl = legacyBaseUrl(),
    name = name,
    shortName = shortName,
    website = contact.website,
    signingKeyFingerprint = signingKeyFingerprint,
    indexUrl = indexUrl,
)

/** A legacy repository as a store: its index lies in its folder. */
fun ExtensionRepo.toLegacyExtensionStore(): ExtensionStore {
    // For baseUrl "host/repo/", trimming the slash gives "host/repo/index.min.json", used as both
    // the index and the list URL.
    val index = indexUrl ?: "${baseUrl.trimEnd('/')}/index.min.json"
    return ExtensionStore(
        indexUrl = index,
        name = name,
        shortName = shortName,
        signingKeyFingerprint = signingKeyFingerprint,
        contact = ExtensionStore.Contact(website = website, discord = null),
        isLegacy = true,
        extensionListUrl = index,
    )
}
