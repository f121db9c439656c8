/*
 * Adds the migration source list to a lazy list: a sticky header holding the two sort controls,
 * then one row per search item. The buttons only call their callbacks, so their labels change only
 * when the caller passes new mode or direction values back in. Header and rows all use
 * animateItem, so sorting changes animate rows into their new positions.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.domain.source.interactor.SetMigrateSorting
import kotlinx.collections.immutable.ImmutableList

@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
internal fun LazyListScope.MigrateAnimeSourceItems(
    list: ImmutableList<MigrateAnimeSearchItem>,
    onModeClick: () -> Unit,
    onDirectionClick: () -> Unit,
    mode: SetMigrateSorting.Mode,
    direction: SetMigrateSorting.Direction,
    onItemClick: (MigrateAnimeSearchItem) -> Unit,
    onItemLongClick: (MigrateAnimeSearchItem) -> Unit,
) {
    // Sorting controls stay pinned above the source list
    stickyHeader(key = "sticky:") {
        // The opaque background keeps rows that scroll beneath the pinned header from showing
        // through it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateItem()
                .background(MaterialTheme.colorScheme.background),
        ) {
            // FlowRow lets the two buttons wrap onto a second line when the width cannot fit both
            // labels side by side.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                TextButton(onClick = onModeClick) {
                    // Shows the enum constant name as it stands, so renaming a Mode or Direction
                    // constant changes the visible label.
                    Text(text = mode.name)
                }
                TextButton(onClick = onDirectionClick) {
                    Text(text = direction.name)
                }
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateItem(),
                color = MaterialTheme.colorScheme.outlineVariant,
            )
        }
    }
    // Compose requires keys to be unique within a lazy list, so each item must produce a distinct
    // hashCode; the string header key cannot collide with these integer keys.
    items(
        items = list,
        key = { it.hashCode() },
    ) {
        MigrateAnimeSourceItem(
            source = it.source,
            matchCount = it.result.size.toLong(),
            onClick = { onItemClick(it) },
            onLongClick = { onItemLongClick(it) },
            modifier = Modifier.animateItem(),
        )
    }
}
