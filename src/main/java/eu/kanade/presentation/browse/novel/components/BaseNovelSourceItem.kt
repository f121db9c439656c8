/*
 * Renders one novel source as a browse row by passing source-bound icon, action and content slots
 * to BaseBrowseItem. The source's language code becomes a display name that goes to the content
 * slot, or null goes there when showLanguage is false. By default the content shows the name with
 * the language below it in smaller, muted text. The default icon draws NovelSourceIcon and the
 * default action draws nothing.
 */
package eu.kanade.presentation.browse.novel.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.browse.BaseBrowseItem
import eu.kanade.tachiyomi.util.system.LocaleHelper
import tachiyomi.domain.source.novel.model.Source
import tachiyomi.presentation.core.components.material.padding

@Composable
fun BaseNovelSourceItem(
    source: Source,
    modifier: Modifier = Modifier,
    showLanguage: Boolean = true,
    onClickItem: () -> Unit,
    onLongClickItem: () -> Unit = {},
    icon: @Composable RowScope.(Source) -> Unit = {
        NovelSourceIcon(source = it)
    },
    action: @Composable RowScope.(Source) -> Unit = {},
    content: @Composable RowScope.(Source, String?) -> Unit = { s, lang ->
        Column(
            modifier = Modifier
                .padding(start = MaterialTheme.padding.medium)
                .weight(1f),
        ) {
            // A blank name falls back to the numeric id, so the title is never empty; for example,
            // a name of "" with id 42 shows "42".
            Text(
                text = s.name.ifBlank { s.id.toString() },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // With showLanguage false, lang arrives as null and the column holds just the name.
            if (lang != null) {
                Text(
                    text = lang,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    },
) {
    val context = LocalContext.current
    // The display name is always resolved; it is only shown when the language is enabled
    val sourceDisplayName = LocaleHelper.getSourceDisplayName(context, source.lang)
    val sourceName = if (showLanguage) {
        sourceDisplayName
    } else {
        null
    }
    // Each slot is wrapped so that it supplies this source itself, because BaseBrowseItem's slots
    // take no source parameter.
    BaseBrowseItem(
        modifier = modifier,
        onClickItem = onClickItem,
        onLongClickItem = onLongClickItem,
        icon = { icon(source) },
        action = { action(source) },
        content = { content(source, sourceName) },
    )
}
