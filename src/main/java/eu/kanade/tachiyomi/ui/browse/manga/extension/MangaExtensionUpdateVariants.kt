package eu.kanade.tachiyomi.ui.browse.manga.extension

import eu.kanade.tachiyomi.extension.manga.model.MangaExtension

/**
 * The store [installed] came from among its listings: the one of its recorded repo; else the one
 * listing its version, or the only listing.
 */
fun inferMangaInstalledRepo(
    installed: MangaExtension.Installed,
    variants: List<MangaExtension.Available>,
): MangaExtension.Available? {
    installed.repoUrl?.let { repoUrl -> variants.firstOrNull { it.repoUrl == repoUrl }?.let { return it } }
    return variants.singleOrNull { it.versionCode == installed.versionCode && it.versionName == installed.versionName }
        ?: variants.singleOrNull()
}

fun isNewer(installed: MangaExtension.Installed, available: MangaExtension.Available): Boolean =
    available.versionCode > installed.versionCode

/** The newest version that the store [installed] came from lists, or null (no newer one, or the store is unknown). */
fun selectMangaRegularUpdate(
    installed: MangaExtension.Installed,
    variants: List<MangaExtension.Available>,
): MangaExtension.Available? {
    val repoUrl = inferMangaInstalledRepo(installed, variants)?.repoUrl ?: return null
    return variants.filter { it.repoUrl == repoUrl && isNewer(installed, it) }.maxByOrNull { it.versionCode }
}

/** The listings of the highest version (code, then library version). */
fun latestVersionGroup(variants: List<MangaExtension.Available>): List<MangaExtension.Available> {
    val latest = variants.maxWithOrNull(compareBy<MangaExtension.Available> { it.versionCode }.thenBy { it.libVersion })
        ?: return emptyList()
    return variants.filter { it.versionCode == latest.versionCode && it.libVersion == latest.libVersion }
}
