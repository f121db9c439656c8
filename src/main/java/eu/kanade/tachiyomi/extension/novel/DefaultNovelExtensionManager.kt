package eu.kanade.tachiyomi.extension.novel

import android.content.Context
import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The novel extension manager; no plugin is installed until the extensions part loads them. */
class DefaultNovelExtensionManager(private val context: Context) : NovelExtensionManager {
    override val installedSourcesFlow: StateFlow<List<NovelSource>> = MutableStateFlow(emptyList())
}
