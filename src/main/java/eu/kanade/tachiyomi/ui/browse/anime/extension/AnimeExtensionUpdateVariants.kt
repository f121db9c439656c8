package eu.kanade.tachiyomi.ui.browse.anime.extension

import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension

/**
 * The store [installed] came from among its listings: the one of its recorded repo; else the one
 * listing its version, or the only listing.
 */
fun inferAnimeInstalledRepo(
    installed: AnimeExtension.Installed,
    variants: List<AnimeExtension.Available>,
): AnimeExtension.Available? {
    installed.repoUrl?.let { repoUrl -> variants.firstOrNull { it.repoUrl == repoUrl }?.let { return it } }
    return variants.singleOrNull { it.versionCode == installed.versionCode && it.versionName == installed.versionName }
        ?: variants.singleOrNull()
}

fun isNewer(installed: AnimeExtension.Installed, available: AnimeExtension.Available): Boolean =
    available.versionCode > installed.versionCode

/** The newest version that the store [installed] came from lists, or null (no newer one, or the store is unknown). */
fun selectAnimeRegularUpdate(
    installed: AnimeExtension.Installed,
    variants: List<AnimeExtension.Available>,
): AnimeExtension.Available? {
    val repoUrl = inferAnimeInstalledRepo(installed, variants)?.repoUrl ?: return null
    return variants.filter { it.repoUrl == repoUrl && isNewer(installed, it) }.maxByOrNull { it.versionCode }
}

/** The listings of the highest version (code, then library version). */
fun List<AnimeExtension.Available>.latestVersionGroup(): List<AnimeExtension.Available> {
    val latest = maxWithOrNull(compareBy<AnimeExtension.Available> { it.versionCode }.thenBy { it.libVersion })
        ?: return emptyList()
    return filter { it.versionCode == latest.versionCode && it.libVersion == latest.libVersion }
}
