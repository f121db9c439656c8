package eu.kanade.tachiyomi.extension.manga

import android.content.Context
import eu.kanade.tachiyomi.source.Source
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The installed manga extensions; here only the sources they bring, none until the extensions part loads them. */
open class MangaExtensionManager(private val context: Context) {
    open val installedSourcesFlow: StateFlow<List<Source>> = MutableStateFlow(emptyList())
}
