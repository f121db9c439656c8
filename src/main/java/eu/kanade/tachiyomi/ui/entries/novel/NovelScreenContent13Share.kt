/*
 * Suspend handler that shares a novel's web link through the Android share chooser. The raw URL is
 * first resolved against the loaded source. A URL that can't be resolved, or any exception while
 * building or starting the chooser, ends in a toast and nothing is shared.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tadami.aurora.R
import eu.kanade.tachiyomi.util.system.toShareIntent
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.CoroutineScope

internal class NovelScreenContent13Share(private val rawNovelUrl: String, private val successState: NovelScreenModel.State.Success, private val context: Context, private val screen: NovelScreen) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val novelUrl = rawNovelUrl.resolveNovelEntryWebUrl(successState.source)
        // A null result means no web link could be built, so the method stops here.
        if (novelUrl == null) {
            context.toast("Unable to share title link")
            return
        }
        try {
            val intent = Uri.parse(novelUrl).toShareIntent(context, type = "text/plain")
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.resources.getString(R.string.action_share).replace("\\", "\""),
                ),
            )
        } catch (e: Exception) {
            context.toast(e.message)
        }
    }
}
