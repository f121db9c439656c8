/*
 * Composable content that draws a font option's label in padded labelLarge text, set in the
 * option's own font family so each choice previews its typeface. The composer and the changed bits
 * arrive untyped and are cast before use. The text is drawn only when the composer's shouldExecute
 * check passes; otherwise the group is skipped.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.unit.dp

internal class FontExamplesRowOptionLabel(
    val option: NovelReaderFontOption,
    fontFamily: FontListFontFamily,
) : (Any?, Any?) -> Any? {
    val fontFamily: FontFamily = fontFamily

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val flags = (changed as Number).toInt()
        val gapComposer = composer as GapComposer
        // The arguments come from the changed bits: for changed = 2 they are false and 0, and for
        // changed = 3 they are true and 1.
        if (gapComposer.shouldExecute((flags and 3) != 2, flags and 1)) {
            // Option label rendered in its own font as a preview
            Text(
                option.label,
                Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                style = MaterialTheme.typography.labelLarge.copy(fontFamily = fontFamily),
            )
        } else {
            // Skipping keeps the composer's group structure in step when nothing is drawn.
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}
