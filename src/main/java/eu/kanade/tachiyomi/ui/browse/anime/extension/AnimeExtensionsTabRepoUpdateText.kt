/*
 * Shows the repo update action label for one argument. It resolves R.string.ext_repo_update_action
 * through moko-resources Utils, using the current Compose context and the argument as its single
 * format parameter.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.tadami.aurora.R
import dev.icerock.moko.resources.desc.Utils

internal class AnimeExtensionsTabRepoUpdateText(
    private val argument: String,
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        val context = LocalContext.current
        // After formatting, every backslash in the resolved string is replaced with a double quote
        // before it is displayed.
        androidx.compose.material3.Text(
                text =
                    Utils
                        .resourcesForContext(context)
                        .getString(
                            R.string.ext_repo_update_action,
                            *Utils.processArgs(listOf(argument), context),
                        ).replace("\\", "\""),
            )
    }
}
