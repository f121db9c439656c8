/*
 * Renders the match details for one entry in the Anixart import review. It shows the chosen
 * candidate's title, or a localized no-match label, beside a small colored badge with the
 * subtitle. Below that it adds an optional line for the query and one for the source that produced
 * the match. All data, colors and label text arrive through the constructor, and the class keeps
 * no state of its own. It is drawn by calling the instance like a composable function.
 */
package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.desc.ResourceFormatted
import dev.icerock.moko.resources.desc.StringDesc
import eu.kanade.presentation.more.settings.screen.anixart.AnixartImportScreenModel
import tachiyomi.data.anixart.AnixartMatcher
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Holds only immutable inputs, so showing different data means building a new instance.
 */
internal class NavigationRailReviewContent(
    private val item: AnixartImportScreenModel.ReviewItem,
    private val candidate: AnixartMatcher.SearchCandidate?,
    private val containerColor: Color,
    private val subtitle: String,
    private val labelColor: Color,
) {
    /**
     * The invoke operator lets callers write instance() inside a composition, so it must be called
     * from a composable context.
     */
    @Composable
    operator fun invoke(): Unit = Column(
        modifier = Modifier.padding(top = 2.dp),
    ) {
        // A null candidate means no match was chosen, so the no-match string is shown instead of a
        // title.
        val displayTitle = candidate?.displayTitle
            ?: stringResource(AYMR.strings.anixart_import_group_nomatch)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A weight with fill = false lets a long title shrink and end in an ellipsis so the
            // badge stays visible. A short title keeps its natural width, so the badge sits right
            // after it.
            Text(
                text = displayTitle,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.weight(1f, fill = false),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Clipping before the background rounds the badge corners. The second padding comes
            // after the background, so it adds space inside the badge around the label.
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clip(MaterialTheme.shapes.extraSmall)
                    .background(containerColor)
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                Text(
                    text = subtitle,
                    color = labelColor,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // Copying the property into a local value lets the null check smart-cast it to a non-null
        // String.
        val matchedQuery = item.matchedQuery
        if (matchedQuery != null) {
            // The formatted resource string is resolved with the current Android context, and then
            // every backslash in the result is replaced by a double quote.
            Text(
                text = StringDesc.ResourceFormatted(
                    AYMR.strings.anixart_import_matched_query,
                    matchedQuery,
                )
                    .toString(LocalContext.current)
                    .replace("\\", "\""),
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // Handled the same way as the query line: the source line is shown only when a source name
        // exists.
        val matchedSourceName = item.matchedSourceName
        if (matchedSourceName != null) {
            Text(
                text = StringDesc.ResourceFormatted(
                    AYMR.strings.anixart_import_matched_source,
                    matchedSourceName,
                )
                    .toString(LocalContext.current)
                    .replace("\\", "\""),
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
