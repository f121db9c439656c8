/*
 * Keeps a map from source id to novel source: the installed extensions' sources plus a local
 * source that always holds its own id. The map is built once from the extension manager's current
 * list at construction. After that, an IO coroutine replaces it each time a new list arrives. get
 * and getVisibleOnlineSources read the latest snapshot, while getCatalogueSources returns a flow
 * that rebuilds the list on each map change.
 */
package eu.kanade.tachiyomi.source.novel

import android.content.Context
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import tachiyomi.domain.source.novel.service.NovelSourceManager
import tachiyomi.source.local.entries.novel.LocalNovelSource
import tachiyomi.source.local.io.novel.LocalNovelSourceFileSystem

/**
 * The novel sources by id: the local source (id 0) and the sources of the installed novel
 * extensions, kept current as extensions are installed and removed.
 */
class AndroidNovelSourceManager(
    private val context: Context,
    private val extensionManager: NovelExtensionManager,
    fileSystem: LocalNovelSourceFileSystem,
) : NovelSourceManager {

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val localSource = LocalNovelSource(fileSystem)

    /**
     * Seeded at once from the current list, so lookups work before the collector below has run.
     */
    private val sourcesMapFlow = MutableStateFlow(sourcesById(extensionManager.installedSourcesFlow.value))

    init {
        scope.launch {
            // Each new list replaces the whole map, so the sources of a removed extension drop out
            // of it.
            extensionManager.installedSourcesFlow.collect { sourcesMapFlow.value = sourcesById(it) }
        }
    }

    // The local source keeps id 0 even if an extension claims it.
    private fun sourcesById(sources: List<NovelSource>): Map<Long, NovelSource> =
        sources.associateBy { it.id } + (localSource.id to localSource)

    override fun get(sourceKey: Long): NovelSource? = sourcesMapFlow.value[sourceKey]

    /**
     * The local source comes first, and its id is filtered out of the map so it is not listed
     * twice.
     */
    override fun getCatalogueSources(): Flow<List<NovelCatalogueSource>> =
        sourcesMapFlow.map { map ->
            listOf(localSource) + map.values.filterIsInstance<NovelCatalogueSource>().filter { it.id != localSource.id }
        }

    /**
     * Reads the same snapshot as get, without the local source; this is a plain list, so callers
     * see the map only as it is at call time.
     */
    override fun getVisibleOnlineSources(): List<NovelCatalogueSource> =
        sourcesMapFlow.value.values.filterIsInstance<NovelCatalogueSource>().filter { it.id != localSource.id }
}
