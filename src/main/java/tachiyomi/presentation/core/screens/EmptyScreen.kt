/*
 * Placeholder screens for lists with nothing to show: a centred message and, optionally, a row of
 * outlined buttons. The resource overload resolves its string and hands off to the message
 * overload, which does all the layout. Each EmptyScreenAction holds one button's label, icon and
 * click handler.
 */
package tachiyomi.presentation.core.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.StringResource
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.presentation.core.i18n.stringResource

/** A button under the empty-screen message. */
data class EmptyScreenAction(
    val stringRes: StringResource,
    val icon: ImageVector,
    val onClick: () -> Unit,
)

@Composable
fun EmptyScreen(
    stringRes: StringResource,
    modifier: Modifier = Modifier,
    actions: ImmutableList<EmptyScreenAction>? = null,
) {
    /**
     * The text is resolved here so both overloads share a single layout.
     */
    EmptyScreen(
        message = stringResource(stringRes),
        modifier = modifier,
        actions = actions,
    )
}

/** A centred [message] for a screen with nothing to show, with optional [actions]. */
@Composable
fun EmptyScreen(
    message: String,
    modifier: Modifier = Modifier,
    actions: ImmutableList<EmptyScreenAction>? = null,
) {
    // The Column fills the screen and centres on both axes, and the 24dp side padding keeps long
    // messages off the edges.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        // A null or empty list draws no button row at all, so the message stays centred alone
        // without the 24dp gap.
        if (!actions.isNullOrEmpty()) {
            // FlowRow wraps buttons onto further lines when they don't fit on one, keeping each
            // line centred with 8dp between buttons.
            FlowRow(
                modifier = Modifier.padding(top = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            ) {
                actions.forEach {
                    OutlinedButton(onClick = it.onClick) {
                        // The icon has no content description because the label beside it already
                        // names the action.
                        Icon(it.icon, contentDescription = null, modifier = Modifier.size(18.dp))
                        Text(stringResource(it.stringRes), modifier = Modifier.padding(start = 8.dp))
                    }
                }
            }
        }
    }
}
