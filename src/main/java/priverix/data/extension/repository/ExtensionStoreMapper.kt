package priverix.data.extension.repository

import priverix.domain.extensionstore.model.ExtensionStore

/** One `extension_store` row. */
fun extensionStoreMapper(
    indexUrl: String,
    name: String,
    badgeLabel: String,
    signingKey: String,
    contactWebsite: String,
    contactDiscord: String?,
    isLegacy: Boolean,
    extensionListUrl: String?,
): ExtensionStore = ExtensionStore(
    indexUrl = indexUrl,
    name = name,
    shortName = badgeLabel,
    signingKeyFingerprint = signingKey,
    contact = ExtensionStore.Contact(website = contactWebsite, discord = contactDiscord),
    isLegacy = isLegacy,
    extensionListUrl = extensionListUrl,
)
