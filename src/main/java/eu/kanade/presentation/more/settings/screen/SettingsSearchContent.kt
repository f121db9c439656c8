/*
 * Renders settings search hits as LazyList rows: each row shows the result's title over its
 * breadcrumbs and pushes the result's route onto the Voyager navigator when tapped. The tint is
 * chosen per row from the highlight predicate, which is consulted only while a query is active.
 * The Aurora flag switches the rows between flat full-width lines and inset rounded cards.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator

/**
 * The rows of the settings search: each result's title over its breadcrumbs; a tap opens the
 * category it lives on. Highlighted results (and, with no active query, none) get a tint; the
 * Aurora style draws the rows as rounded cards.
 */
internal fun LazyListScope.settingsSearchContent(
    results: List<SettingsSearchResult>,
    isAuroraStyle: Boolean,
    hasActiveQuery: Boolean,
    isHighlighted: (SettingsSearchResult) -> Boolean,
) {
    // Keys come from the data class hashCode, so two equal results get the same key, and LazyList
    // keys must be unique within the list.
    items(results, key = { it.hashCode() }) { result ->
        val navigator = LocalNavigator.current
        // Short-circuits, so with no active query isHighlighted is never called.
        val highlighted = hasActiveQuery && isHighlighted(result)
        val shape = RoundedCornerShape(if (isAuroraStyle) 16.dp else 0.dp)
        // Modifier order matters here: the first padding is a margin outside the tinted shape,
        // while the tap area and the final 16/12 dp padding sit inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = if (isAuroraStyle) 12.dp else 0.dp, vertical = if (isAuroraStyle) 4.dp else 0.dp)
                .background(
                    when {
                        // A highlight wins over the Aurora card colour, and outside Aurora an
                        // unhighlighted row stays transparent.
                        highlighted -> MaterialTheme.colorScheme.primaryContainer
                        isAuroraStyle -> MaterialTheme.colorScheme.surfaceContainer
                        else -> Color.Transparent
                    },
                    shape,
                )
                .clickable { (result.route as? Screen)?.let { navigator?.push(it) } }
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            // The title may wrap to two lines before it is cut with an ellipsis, while the
            // breadcrumbs below get a single line.
            Text(
                text = result.title,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = result.breadcrumbs,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
