/*
 * Shows a modal dialog built entirely from a MangaSeriesInterstitialState and three callbacks, and
 * keeps no state of its own. The body text and the right-hand button both switch on whether a next
 * entry and its chapter id are present. Copy always stays available, puts the current title on the
 * clipboard and then calls onDismiss. The right-hand button calls onRead when a next entry exists,
 * otherwise onDismiss.
 */
package eu.kanade.presentation.reader.manga

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import eu.kanade.tachiyomi.util.system.copyToClipboard
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

@Composable
fun MangaSeriesInterstitialOverlay(
    state: MangaSeriesInterstitialState,
    onDismiss: () -> Unit,
    onRead: () -> Unit,
    onCancel: () -> Unit = onDismiss,
) {
    // Read here during composition because the click lambda below is not composable and cannot
    // read LocalContext itself.
    val context = LocalContext.current
    Dialog(onDismissRequest = onCancel) {
        Surface(
            shape = MaterialTheme.shapes.extraLarge,
            tonalElevation = 6.dp,
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    text = stringResource(MR.strings.series_interstitial_title),
                    style = MaterialTheme.typography.headlineSmall,
                )
                // Needs both nextManga and nextChapterId; with nextManga set but a null id, the
                // no-next text is used, while a null nextChapterName only becomes an empty string.
                val body = if (state.nextManga != null && state.nextChapterId != null) {
                    stringResource(
                        MR.strings.series_interstitial_body,
                        state.seriesTitle,
                        state.nextManga.manga.title,
                        state.nextChapterName.orEmpty(),
                    )
                } else {
                    stringResource(
                        MR.strings.series_interstitial_body_no_next,
                        state.seriesTitle,
                    )
                }
                Text(text = body)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                ) {
                    // Copies currentMangaTitle, not seriesTitle, under the series label.
                    TextButton(
                        onClick = {
                            context.copyToClipboard(
                                label = context.stringResource(MR.strings.series),
                                content = state.currentMangaTitle,
                            )
                            onDismiss()
                        },
                    ) {
                        Text(text = stringResource(MR.strings.copy))
                    }
                    // Same condition as the body text, so the message and the offered button stay
                    // in step; change both together.
                    if (state.nextManga != null && state.nextChapterId != null) {
                        TextButton(onClick = onRead) {
                            Text(text = stringResource(MR.strings.series_interstitial_read))
                        }
                    } else {
                        TextButton(onClick = onDismiss) {
                            Text(text = stringResource(MR.strings.series_interstitial_return))
                        }
                    }
                }
            }
        }
    }
}
