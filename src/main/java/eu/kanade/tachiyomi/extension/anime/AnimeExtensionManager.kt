package eu.kanade.tachiyomi.extension.anime

import android.content.Context
import eu.kanade.tachiyomi.animesource.AnimeSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The installed anime extensions; here only the sources they bring, none until the extensions part loads them. */
open class AnimeExtensionManager(private val context: Context) {
    open val installedSourcesFlow: StateFlow<List<AnimeSource>> = MutableStateFlow(emptyList())
}
