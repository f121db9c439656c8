/*
 * Wraps the download sheet body in a rounded, full-width card set in 16dp from each side. It takes
 * the same colours, callbacks and caller-owned state as the body and hands them on unchanged, so
 * the card adds only the framing.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat

internal class NovelScreenSurfaceLambda(
    private val colorScheme: ColorScheme,
    private val accentColor: Color,
    private val onDownloadClick: (amount: Int, format: NovelTranslatedDownloadFormat, isCustom: Boolean) -> Unit,
    private val onChooseChaptersClick: (NovelTranslatedDownloadFormat) -> Unit,
    private val onDismissClick: () -> Unit,
    private val selectedFormat: MutableState<NovelTranslatedDownloadFormat>,
    private val buttonContentColor: Color,
    private val chapterCountInput: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
		// The 24dp corner shape also clips the body, so its gradient backdrop follows the rounded
		// edge.
		Surface(
            modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(24.dp),
            color = colorScheme.surfaceContainerHigh,
		) { 
			// The arguments go by position and the body expects accentColor before colorScheme,
			// the reverse of this class's order, so keep them in this order when editing.
			NovelScreenContentLambda(
				accentColor,
				colorScheme,
				onDownloadClick,
				onChooseChaptersClick,
				onDismissClick,
				selectedFormat,
				buttonContentColor,
				chapterCountInput
			).invoke()
		}
    }
}
