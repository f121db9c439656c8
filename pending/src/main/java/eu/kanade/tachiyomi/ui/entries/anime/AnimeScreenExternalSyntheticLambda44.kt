/*
 * Starts, in the given scope, an IO coroutine for one episode, with a flag that chooses the
 * external downloader.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.items.episode.model.Episode

class AnimeScreenExternalSyntheticLambda44(
    @JvmField val scope: CoroutineScope,
    @JvmField val model: AnimeScreenModel,
    @JvmField val screen: AnimeScreen,
    @JvmField val context: Context,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val episode = p1 as Episode
        val useExternalDownloader = p2 as Boolean
        // p1 must be an Episode and p2 a Boolean. The call returns at once, and the work runs in
        // the coroutine.
        scope.launchIO(AnimeScreenContent4311(model, episode, useExternalDownloader, screen, context, null))
    }
}
