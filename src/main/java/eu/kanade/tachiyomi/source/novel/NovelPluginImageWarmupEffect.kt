package eu.kanade.tachiyomi.source.novel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.asNovelCover

/**
 * Loads the covers of [novels] that a novel plugin serves itself ([NovelPluginImage]) into the
 * image cache ahead of their cards, once per [key].
 */
@Composable
fun NovelPluginImageWarmupEffect(key: Any?, novels: List<Novel>) {
    val context = LocalContext.current
    LaunchedEffect(key) {
        val loader = SingletonImageLoader.get(context)
        novels.filter { it.thumbnailUrl?.let(NovelPluginImage::isSupported) == true }
            .forEach { loader.enqueue(ImageRequest.Builder(context).data(it.asNovelCover()).build()) }
    }
}
