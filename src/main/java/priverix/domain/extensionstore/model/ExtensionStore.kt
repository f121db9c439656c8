package priverix.domain.extensionstore.model

/**
 * An extension store: the index the extensions are listed in ([extensionListUrl]), read from
 * [indexUrl]. A legacy store is a plain repository (its `repo.json` beside its `index.min.json`).
 * [baseUrl] overrides the folder the store answers to as a repository.
 */
data class ExtensionStore(
    val indexUrl: String,
    val name: String,
    val shortName: String?,
    val signingKeyFingerprint: String,
    val contact: Contact,
    val isLegacy: Boolean,
    val extensionListUrl: String?,
    val baseUrl: String? = null,
) {
    /** The short label shown on the store's extensions. */
    val badgeLabel: String get() = shortName ?: name

    val signingKey: String get() = signingKeyFingerprint

    data class Contact(val website: String, val discord: String?)
}

/** The folder of the store as a repository: the index URL without its index file. */
fun ExtensionStore.legacyBaseUrl(): String =
    baseUrl ?: indexUrl.removeSuffix("/index.min.json").removeSuffix("/repo.json")
