package eu.kanade.core.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Whether the manga sources are loaded. The manga source manager lists its sources at once, so
 * they are loaded as soon as it is registered.
 */
@Composable
fun ifMangaSourcesLoaded(): Boolean = remember {
    runCatching { Injekt.get<MangaSourceManager>().getCatalogueSources() }.isSuccess
}
