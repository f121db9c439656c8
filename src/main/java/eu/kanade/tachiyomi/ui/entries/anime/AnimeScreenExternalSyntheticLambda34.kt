/*
 * Copies the current anime's URL to the clipboard (classId 0) or opens a share chooser for it (any
 * other classId). Both read the anime from the model's success state and the model's source, and
 * do nothing when no URL is available.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tadami.aurora.R
import eu.kanade.domain.entries.anime.model.toSAnime
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource
import eu.kanade.tachiyomi.util.system.copyToClipboard
import eu.kanade.tachiyomi.util.system.toShareIntent
import eu.kanade.tachiyomi.util.system.toast

/**
 * Copy (0) or share (otherwise) the URL of the current anime.
 */
class AnimeScreenExternalSyntheticLambda34(
    screen: AnimeScreen,
    @JvmField val context: Context,
    @JvmField val model: AnimeScreenModel,
    @JvmField val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                val successState = model.successState
                val anime = successState?.anime
                val source = model.source
                // Copying needs a loaded anime and a source that is an AnimeHttpSource. Otherwise
                // nothing happens and no message is shown. The URL is passed twice, as both
                // arguments to copyToClipboard.
                if (anime != null) {
                    val httpSource = source as? AnimeHttpSource
                    if (httpSource != null) {
                        val url = httpSource.getAnimeUrl(anime.toSAnime())
                        context.copyToClipboard(url, url)
                    }
                }
            }
            else -> {
                val successState = model.successState
                val anime = successState?.anime
                val source = model.source
                // Any exception from building the URL, the intent or starting the chooser is shown
                // as a toast with its message, not thrown.
                try {
                    val url = AnimeScreen.getAnimeUrl(anime, source)
                    if (url != null) {
                        val intent = Uri.parse(url).toShareIntent(context, "text/plain")
                        context.startActivity(
                            Intent.createChooser(
                                intent,
                                context.resources.getString(R.string.action_share).replace("\\", "\""),
                            ),
                        )
                    }
                } catch (e: Exception) {
                    context.toast(e.message)
                }
            }
        }
    }
}
