/*
 * Stores the given local anime file system privately and declares no members.
 */
package tachiyomi.source.local.entries.anime

import eu.kanade.tachiyomi.App
import tachiyomi.source.local.io.anime.LocalAnimeSourceFileSystem

class LocalAnimeFetchTypeManager(
    app: App,
    private val fileSystem: LocalAnimeSourceFileSystem,
)
