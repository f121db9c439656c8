/*
 * Renders one of five small composable pieces picked by classId. Each piece reads its receiver
 * from the first argument and its data from payload, and flag switches it between two looks.
 * Branch 0 fills the EPUB export button and branch 2 fills a grant/granted permission button.
 * Branch 3 hands a highlight flag down to nested content, branch 1 returns a modifier with a
 * cached drawing step, and every other id draws a centred label. The second and third arguments
 * are never read.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.LocalPreferenceHighlighted
import eu.kanade.presentation.more.settings.screen.SettingsTreasuryScreenLambda24
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportProgress
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Shared body for several composable lambdas; [classId] selects which one runs.
 */
class NovelScreenLambda27(private val flag: Boolean, private val payload: Any?, private val classId: Int) : Function3<Any?, Any?, Any?, Any?>
{
    /**
     * Takes payload first and flag second, then forwards both to the primary constructor in its
     * own order, so either argument order gives the same instance.
     */
    constructor(payload: Any?, flag: Boolean, classId: Int) : this(flag, payload, classId)

    /**
     * Branches 0, 2, 3 and the else branch return Unit. Branch 1 returns the Modifier built by
     * drawWithCache, so callers must read the result according to classId. A receiver or payload
     * of the wrong type for the chosen branch throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any?
    {
        val it = p1
        return when (classId) {
            0 -> {
                (it as RowScope)
                // The cast allows null, and a null state shows empty text while busy.
                val state = payload as NovelEpubExportProgress?
                if (flag) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = when (state) {
                            // For example, Preparing with totalChapters 10 shows "0/10", and
                            // ChapterProcessed with current 3 and total 10 shows "3/10".
                            null -> ""
                            is NovelEpubExportProgress.Preparing -> "0/${state.totalChapters}"
                            is NovelEpubExportProgress.ChapterProcessed -> "${state.current}/${state.total}"
                            // This when has no else branch and is used as a value, so it must
                            // cover every progress case. A new progress type needs its own arm
                            // here.
                            NovelEpubExportProgress.Finalizing -> "..."
                            is NovelEpubExportProgress.Done -> "100%"
                        },
                    )
                } else {
                    Text(text = stringResource(AYMR.strings.novel_export_confirm))
                }
                Unit
            }

            1 -> {
                val modifier = it as Modifier
                val function = payload as Function0<*>
                // handleColor comes from the current text selection colours. remember is keyed on
                // handleColor, function and flag, so the draw object is rebuilt only when one of
                // them changes.
                val handleColor = LocalTextSelectionColors.current.handleColor
                modifier.drawWithCache(
                    remember(handleColor, function, flag) {
                        SettingsTreasuryScreenLambda24(handleColor, function, flag)
                    },
                )
            }

            2 -> {
                (it as RowScope)
                val colors = payload as AuroraColors
                // When flag is true, an accent-tinted check icon and the "granted" text are shown.
                // Otherwise only the "grant" text is shown.
                if (flag) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = colors.accent,
                        )
                        // spacedBy(8.dp) also puts gaps around this spacer, so the icon and the
                        // text end up 8 + 4 + 8 = 20dp apart.
                        Spacer(Modifier.width(4.dp))
                        Text(text = stringResource(MR.strings.onboarding_permission_action_granted))
                    }
                } else {
                    Text(text = stringResource(MR.strings.onboarding_permission_action_grant))
                }
                Unit
            }

            3 -> {
                (it as AnimatedVisibilityScope)
                val content = payload as @Composable () -> Unit
                // flag becomes LocalPreferenceHighlighted only inside content. The
                // AnimatedVisibilityScope receiver is checked by the cast and is not used
                // otherwise.
                CompositionLocalProvider(
                    LocalPreferenceHighlighted provides flag,
                    content = content,
                )
                Unit
            }

            else -> {
                (it as ColumnScope)
                val label = payload as StringResource
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(label),
                        color = if (flag) {
                            MaterialTheme.colorScheme.onPrimaryContainer
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = if (flag) FontWeight.SemiBold else FontWeight.Normal,
                            letterSpacing = 0.1.sp,
                        ),
                    )
                }
                Unit
            }
        }
    }
}
