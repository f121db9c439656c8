/*
 * Renders the centred toggle below an entry's list, which switches between showing every row and a
 * shorter list by flipping the shared showAll state on click. classId selects the padding, the
 * label string and which of three toggle buttons draws it. While collapsed, the label is a string
 * resource formatted with count.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tadami.aurora.R
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * List item with the "show all / show less" toggle below an entry's list:
 * [classId] 0 is the anime episode list, 1 the manga chapter list and any other value the novel chapter list.
 */
internal class AuroraListToggleItem(
    private val maxWidth: Int?,
    private val count: Int,
    private val showAll: MutableState<Boolean>,
    private val classId: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val modifier =
            when (classId) {
                // Classes 0 and 1 get 16dp on every side; every other class gets 16dp horizontally
                // and 12dp vertically.
                0, 1 -> Modifier.fillMaxWidth().auroraCenteredMaxWidth(maxWidth).padding(16.dp)
                else ->
                    Modifier.fillMaxWidth().auroraCenteredMaxWidth(maxWidth)
                        .padding(horizontal = 16.dp, vertical = 12.dp)
            }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            // When expanded, the label is the show-less string. Otherwise classId 0 formats the
            // episodes string with count and every other class uses the chapters string, so with
            // class 0 and a count of 24 the label is the episodes text for 24.
            val label =
                if (showAll.value) {
                    stringResource(AYMR.strings.action_show_less)
                } else {
                    val context = LocalContext.current
                    val raw =
                        context.getString(
                            when (classId) {
                                0 -> R.string.action_show_all_episodes
                                else -> R.string.action_show_all_chapters
                            },
                            count,
                        )
                    raw.replace("\\", "\"")
                }
            // Flips the state when called, so the remembered lambda stays correct across
            // recompositions as long as the state object is the same.
            val onClick = remember { { showAll.value = !showAll.value } }
            // Class 1 uses the manga button and every value other than 0 or 1 uses the novel
            // button, each receiving the same label and click handler.
            when (classId) {
                0 -> AuroraEpisodeListToggleButton(
                    label,
                    onClick,
                )
                1 -> eu.kanade.presentation.entries.manga.AuroraChapterListToggleButton(
                    label,
                    onClick,
                )
                else -> eu.kanade.presentation.entries.novel.AuroraChapterListToggleButton(
                    label,
                    onClick,
                )
            }
        }
    }
}
