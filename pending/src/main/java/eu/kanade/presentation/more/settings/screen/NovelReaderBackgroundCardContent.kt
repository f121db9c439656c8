/*
 * Draws a preview card for a novel reader background preset: a cropped preview image, a one-line
 * title and a two-line description, stacked in a fixed-size column. The card's id picks a
 * localized title and description for six known ids. Any other id shows the raw id as its title
 * and an empty description. A card whose preset is null keeps its size but draws nothing inside.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.reader.novel.NovelReaderBackgroundCard
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

private class NovelReaderBackgroundCardContent(val card: NovelReaderBackgroundCard) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Reading the preset once into a local lets the null check below smart-cast it, which a
    // property read on another object would not allow.
    val preset = card.preset

    // Padding comes before size, so the 6 dp sits outside the 160 by 164 dp content area (140 +
    // 24), giving a 172 by 176 dp footprint. Every card takes the same space whatever its text
    // length.
    Column(
      modifier = Modifier
        .padding(6.dp)
        .size(160.dp, 140.dp + 24.dp),
      verticalArrangement = Arrangement.spacedBy(6.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      // Cards without a preset image render an empty column
      if (preset != null) {
        // Crop scaling fills the preview box and trims any overflow instead of stretching or
        // letterboxing the image.
        Image(
          painter = painterResource(preset.imageResId),
          contentDescription = null,
          modifier = Modifier
            .fillMaxWidth()
            .size(148.dp, 92.dp),
          contentScale = ContentScale.Crop,
        )
        // An unknown id falls through to the raw id string. The title stays on one line and is cut
        // with an ellipsis so it cannot push the description down.
        Text(
          text = when (card.id) {
            "aged_page" -> stringResource(AYMR.strings.novel_reader_background_preset_aged_page_title)
            "dark_wood" -> stringResource(AYMR.strings.novel_reader_background_preset_dark_wood_title)
            "aged_parchment" -> stringResource(AYMR.strings.novel_reader_background_preset_aged_parchment_title)
            "linen_paper" -> stringResource(AYMR.strings.novel_reader_background_preset_linen_paper_title)
            "crumpled_sheet" -> stringResource(AYMR.strings.novel_reader_background_preset_crumpled_sheet_title)
            "night_velvet" -> stringResource(AYMR.strings.novel_reader_background_preset_night_velvet_title)
            else -> card.id
          },
          overflow = TextOverflow.Ellipsis,
          softWrap = false,
          maxLines = 1,
          style = MaterialTheme.typography.labelLarge,
        )
        // Unknown ids get an empty description, which still takes a slot in the 6 dp spacing.
        // Longer descriptions wrap and are cut with an ellipsis after the second line.
        Text(
          text = when (card.id) {
            "aged_page" -> stringResource(AYMR.strings.novel_reader_background_preset_aged_page_description)
            "dark_wood" -> stringResource(AYMR.strings.novel_reader_background_preset_dark_wood_description)
            "aged_parchment" -> stringResource(AYMR.strings.novel_reader_background_preset_aged_parchment_description)
            "linen_paper" -> stringResource(AYMR.strings.novel_reader_background_preset_linen_paper_description)
            "crumpled_sheet" -> stringResource(AYMR.strings.novel_reader_background_preset_crumpled_sheet_description)
            "night_velvet" -> stringResource(AYMR.strings.novel_reader_background_preset_night_velvet_description)
            else -> ""
          },
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          overflow = TextOverflow.Ellipsis,
          softWrap = true,
          maxLines = 2,
          style = MaterialTheme.typography.bodySmall,
        )
      }
    }
  }
}
