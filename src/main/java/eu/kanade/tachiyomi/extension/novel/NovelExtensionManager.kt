package eu.kanade.tachiyomi.extension.novel

import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.coroutines.flow.Flow

/** The installed novel extensions; here only the sources they bring. */
interface NovelExtensionManager {
    val installedSourcesFlow: Flow<List<NovelSource>>
}
