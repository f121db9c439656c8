package priverix.domain.extensionrepo.model

/**
 * An extension repository as the repo screens and backups know it: its folder ([baseUrl]), names,
 * website and signing key; [indexUrl] is the store it is read from, when there is one.
 */
data class ExtensionRepo(
    val baseUrl: String,
    val name: String,
    val shortName: String?,
    val website: String,
    val signingKeyFingerprint: String,
    val indexUrl: String?,
)
