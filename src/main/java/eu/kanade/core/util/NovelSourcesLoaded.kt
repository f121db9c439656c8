package eu.kanade.core.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import kotlinx.coroutines.flow.first
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Whether the novel source manager has given its first list of sources. */
@Composable
fun ifNovelSourcesLoaded(): Boolean {
    val loaded by produceState(false) {
        Injekt.get<NovelSourceManager>().getCatalogueSources().first()
        value = true
    }
    return loaded
}
