/*
 * Draws two parts of a novel extension list row as callable objects that take the row's RowScope:
 * an icon box and a text column. Both read the install step of the same NovelExtensionItem and
 * take the icon URL and name from the NovelPlugin. While the step is not completed, the icon box
 * draws a progress ring and animates the icon inward by 8 dp. The column holds a weighted name
 * line, a flow row filled by HomeHubTabLambda, and a status line that appears only for some step
 * ordinals.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.tadami.aurora.R
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionItem
import eu.kanade.tachiyomi.ui.home.HomeHubTabLambda
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Extension icon; shrinks and shows a progress ring while the install step is not completed.
 */
internal class NovelExtensionRowLambda(
    private val item: NovelExtensionItem,
    private val plugin: NovelPlugin,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // The box has a fixed size of 40 dp, and both the ring and the icon fill it, so the two
        // are stacked and centered on each other.
        Box(
            modifier = Modifier.size(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            // This value is read once per composition and drives both whether the ring is shown
            // and the target of the padding animation below.
            val completed = item.installStep.isCompleted
            if (!completed) {
                CircularProgressIndicator(modifier = Modifier.size(40.dp), strokeWidth = 2.dp)
            }
            // The padding animates between 0 dp when completed and 8 dp otherwise, so the 40 dp
            // box leaves a 24 dp icon inside the ring during an install (40 − 2 × 8).
            val elevateIcon by animateDpAsState(if (completed) 0.dp else 8.dp, label = "iconPadding")
            val iconUrl = plugin.iconUrl
            // A null or blank URL skips the network load and draws the bundled default icon
            // directly; a URL that fails to load falls back to the same icon through error.
            if (iconUrl != null && iconUrl.isNotBlank()) {
                // Until the image arrives, a solid color placeholder fills the same padded and
                // clipped area, so the layout does not jump when loading finishes.
                AsyncImage(
                    model = iconUrl,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize()
                        .padding(elevateIcon)
                        .clip(MaterialTheme.shapes.extraSmall),
                    placeholder = ColorPainter(Color(529041544)),
                    error = painterResource(R.mipmap.ic_default_source),
                )
            } else {
                Image(
                    painter = painterResource(R.mipmap.ic_default_source),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize()
                        .padding(elevateIcon)
                        .clip(MaterialTheme.shapes.extraSmall),
                )
            }
        }
    }
}

/**
 * Extension name, its detail row and the text of a running install step.
 */
internal class NovelExtensionInfoLambda(
    private val plugin: NovelPlugin,
    private val item: NovelExtensionItem,
) {
    /**
     * The opt-in is needed because FlowRow is marked as an experimental layout API.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        val context = LocalContext.current
        // weight(1f) is only available inside a RowScope, so the passed scope is applied with
        // with(scope); the column takes the width left after the icon and starts 16 dp from it.
        Column(
            modifier = with(scope) { Modifier.padding(start = 16.dp).weight(1f) },
        ) {
            // The name is cut to one line with an ellipsis, so a long name cannot make the row
            // taller.
            Text(
                text = plugin.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
            // FlowRow wraps its children onto further lines when they do not fit the column's
            // width.
            FlowRow(
                modifier = Modifier.padding(top = 2.dp),
            ) {
                // The row content is a plain function object, so it is called with the current composer
                HomeHubTabLambda(plugin, context, item, 8)(this, currentComposer, 0)
            }
            // The status text is chosen by enum position rather than by constant name: ordinals 1,
            // 2, 3 and 5 map to pending, downloading, installing and retry, and every other
            // ordinal, such as 0 or 4, produces null.
            val installStepText = when (item.installStep.ordinal) {
                1 -> stringResource(MR.strings.ext_pending)
                2 -> stringResource(MR.strings.ext_downloading)
                3 -> stringResource(MR.strings.ext_installing)
                5 -> stringResource(MR.strings.action_retry)
                else -> null
            }
            // With null text no status line is added, so the column keeps only the name and detail
            // rows.
            if (installStepText != null) {
                Text(
                    text = installStepText,
                    color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
