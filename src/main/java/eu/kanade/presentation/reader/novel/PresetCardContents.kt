/*
 * Builds the content of one background preset card: a rounded swatch in the preset's colour, above
 * a one-line title and a two-line description that are both cut with an ellipsis. The preset id
 * picks the colour through the preset lookup, and the title and description resources through a
 * fixed table.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * A preset card's contents: the preset's page colour, its title and its description. An id of no
 * preset shows the raw id and no description.
 */
fun PresetCardContents(item: NovelReaderBackgroundCard): @Composable () -> Unit = {
    run {
        // The 166 dp swatch plus 6 dp of padding on each side fills the 178 dp card width the
        // reading tab gives the surface.
        Column(modifier = Modifier.padding(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Box(
                Modifier.size(166.dp, 104.dp)
                    .background(NovelReaderBackgroundPreset.fromId(item.id).color, RoundedCornerShape(10.dp)),
            )
            // Matches the id exactly against the six known presets; any other id gives null and no
            // resources.
            val strings = when (item.id) {
                "aged_page" -> AYMR.strings.novel_reader_background_preset_aged_page_title to AYMR.strings.novel_reader_background_preset_aged_page_description
                "dark_wood" -> AYMR.strings.novel_reader_background_preset_dark_wood_title to AYMR.strings.novel_reader_background_preset_dark_wood_description
                "aged_parchment" -> AYMR.strings.novel_reader_background_preset_aged_parchment_title to
                    AYMR.strings.novel_reader_background_preset_aged_parchment_description
                "linen_paper" -> AYMR.strings.novel_reader_background_preset_linen_paper_title to AYMR.strings.novel_reader_background_preset_linen_paper_description
                "crumpled_sheet" -> AYMR.strings.novel_reader_background_preset_crumpled_sheet_title to
                    AYMR.strings.novel_reader_background_preset_crumpled_sheet_description
                "night_velvet" -> AYMR.strings.novel_reader_background_preset_night_velvet_title to
                    AYMR.strings.novel_reader_background_preset_night_velvet_description
                else -> null
            }
            // Shows the title resource when the id is known, otherwise the id itself.
            Text(
                text = strings?.let { stringResource(it.first) } ?: item.id,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelLarge,
            )
            // An unknown id still gets this second Text, with empty content, so the card keeps the
            // same column of three children.
            Text(
                text = strings?.let { stringResource(it.second) }.orEmpty(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
