/*
 * Draws the body of a download sheet for a novel: a title, a format picker, a column of fixed
 * download actions, a field and button for a typed chapter count, and a dismiss button. Every
 * choice reports back through the callbacks passed in, and none of it downloads anything itself.
 * The two MutableState holders belong to the caller, so the chosen format and the typed count live
 * on across recompositions. Each click reads the current format from that state, so whichever
 * format was picked last goes with the request.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.novel.components.NovelTranslatedDownloadFormatSelector
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Holds the colours, callbacks and caller-owned state that invoke needs, so a single instance can
 * be built and invoked as a composable function.
 */
internal class NovelScreenContentLambda(
    private val accentColor: Color,
    private val colorScheme: ColorScheme,
    private val onDownloadClick: (amount: Int, format: NovelTranslatedDownloadFormat, isCustom: Boolean) -> Unit,
    private val onChooseChaptersClick: (NovelTranslatedDownloadFormat) -> Unit,
    private val onDismissClick: () -> Unit,
    private val selectedFormat: MutableState<NovelTranslatedDownloadFormat>,
    private val buttonContentColor: Color,
    private val chapterCountInput: MutableState<String>,
) {
    /**
     * Is read again on each recomposition, and picks up new values of selectedFormat and
     * chapterCountInput because both are Compose state.
     */
    @Composable
    operator fun invoke() {
            // The radial gradient sets no centre, so it centres on the box by default and fades
            // from the accent colour at alpha 0.14 to transparent over a 900-pixel radius, drawn
            // before the 14dp padding so the tint also covers the padded edge.
            Box(
                modifier = Modifier
				.background(
                            brush = Brush.radialGradient(
                                listOf(
                                    accentColor
                                        .copy(alpha = 0.14f),
                                    Color.Transparent
                                ),
                                radius = 900f,
                            )
                        )
				.padding(
                        horizontal = 14.dp,
                        vertical = 14.dp
                    ),
            ) { 
				Column(
                    modifier = Modifier.fillMaxWidth(),
				) { 
					Text(
						text = stringResource(AYMR.strings.novel_translated_download_title),
						modifier = Modifier.fillMaxWidth(),
						color = colorScheme.onSurface,
						fontWeight = FontWeight.SemiBold,
						textAlign = TextAlign.Center,
						style = MaterialTheme.typography.titleSmall,
					)
					// The selector only reports the new value, and this lambda writes it into the
					// shared state, so the actions below and the caller see the same format.
					NovelTranslatedDownloadFormatSelector(
						selectedFormat.value,
						{ selectedFormat.value = it },
						Modifier.padding(top = 10.dp),
					)
					// Each action row is followed by a divider except the last, and the 32dp start
					// inset on each divider lines it up past the leading icon column.
					Column(
						horizontalAlignment = Alignment.Start,
						verticalArrangement = Arrangement.Top,
						modifier = Modifier.padding(top = 10.dp),
					) { 
						// Passes an icon, a label, a text matching its amount or null, and a click
						// lambda, and the lambda reads selectedFormat.value only when tapped, not
						// when composed.
						DownloadActionRow(
							DownloadActionItem(
								Icons.AutoMirrored.Filled.ArrowForward,
								stringResource(AYMR.strings.novel_download_next_1),
								"1",
								{ onDownloadClick(1, selectedFormat.value, false) },
							),
						)
						// The outline colour is drawn at 65 percent alpha, so the dividers stay
						// fainter than the text.
						HorizontalDivider(
							modifier = Modifier.padding(start = 32.dp),
							color = colorScheme.outlineVariant.copy(alpha = 0.65f),
						)
						DownloadActionRow(
							DownloadActionItem(
								Icons.AutoMirrored.Filled.ArrowForward,
								stringResource(AYMR.strings.novel_download_next_5),
								"5",
								{ onDownloadClick(5, selectedFormat.value, false) },
							),
						)
						HorizontalDivider(
							modifier = Modifier.padding(start = 32.dp),
							color = colorScheme.outlineVariant.copy(alpha = 0.65f),
						)
						DownloadActionRow(
							DownloadActionItem(
								Icons.AutoMirrored.Filled.ArrowForward,
								stringResource(AYMR.strings.novel_download_next_10),
								"10",
								{ onDownloadClick(10, selectedFormat.value, false) },
							),
						)
						HorizontalDivider(
							modifier = Modifier.padding(start = 32.dp),
							color = colorScheme.outlineVariant.copy(alpha = 0.65f),
						)
						// The non-numeric actions send sentinel amounts rather than counts: -1
						// here, 0 for the all action and -2 for the not-downloaded action, with
						// isCustom false in each case so the caller can tell them from a typed
						// amount.
						DownloadActionRow(
							DownloadActionItem(
								Icons.Filled.Visibility,
								stringResource(AYMR.strings.action_download_unread),
								null,
								{ onDownloadClick(-1, selectedFormat.value, false) },
							),
						)
						HorizontalDivider(
							modifier = Modifier.padding(start = 32.dp),
							color = colorScheme.outlineVariant.copy(alpha = 0.65f),
						)
						DownloadActionRow(
							DownloadActionItem(
								Icons.Filled.DoneAll,
								stringResource(AYMR.strings.novel_download_all),
								null,
								{ onDownloadClick(0, selectedFormat.value, false) },
							),
						)
						HorizontalDivider(
							modifier = Modifier.padding(start = 32.dp),
							color = colorScheme.outlineVariant.copy(alpha = 0.65f),
						)
						DownloadActionRow(
							DownloadActionItem(
								Icons.Outlined.Download,
								stringResource(AYMR.strings.novel_download_not_downloaded),
								null,
								{ onDownloadClick(-2, selectedFormat.value, false) },
							),
						)
						HorizontalDivider(
							modifier = Modifier.padding(start = 32.dp),
							color = colorScheme.outlineVariant.copy(alpha = 0.65f),
						)
						// Unlike the other rows, this one goes to onChooseChaptersClick with just
						// the format, and passes no amount.
						DownloadActionRow(
							DownloadActionItem(
								Icons.Filled.FilterList,
								stringResource(AYMR.strings.novel_translated_download_choose_chapters),
								null,
								{ onChooseChaptersClick(selectedFormat.value) },
							),
						)
					}
					// The field and the button each take weight 1f, so with the 8dp gap between
					// them they split the row width in half.
					Row(
						horizontalArrangement = Arrangement.spacedBy(8.dp),
						verticalAlignment = Alignment.CenterVertically,
						modifier = Modifier
							.fillMaxWidth()
							.padding(top = 10.dp),
					) { 
						// The number keyboard only shapes the soft input, so the stored string can
						// still hold any text and is checked only when the button is clicked.
						OutlinedTextField(
							value = chapterCountInput.value,
							onValueChange = { chapterCountInput.value = it },
							modifier = Modifier.weight(1f),
							label = { Text(text = "", color = colorScheme.onSurfaceVariant) },
							singleLine = true,
							keyboardOptions = KeyboardOptions(
								keyboardType = KeyboardType.Number,
							),
						)
						// Any text that parses as an Int is passed on unchanged, so "12" sends 12,
						// while "abc" sends 1, and isCustom is true so the caller can tell this
						// path from the fixed rows.
						Button(
							onClick = {
								// Custom amount typed by the user, falls back to a single chapter
								val chapters = chapterCountInput.value.toIntOrNull() ?: 1
								onDownloadClick(chapters, selectedFormat.value, true)
							},
							 
							modifier = Modifier.weight(1f),
							shape = RoundedCornerShape(18.dp),
							colors = ButtonDefaults.buttonColors(
								containerColor = accentColor,
								contentColor = buttonContentColor,
							),
							contentPadding = PaddingValues(vertical = 10.dp),
						) { 
							Text(text = "")
						}
					}
					// Goes straight to onDismissClick and leaves both state holders untouched, so
					// whoever owns them decides whether to reset them.
					TextButton(
						onClick = onDismissClick,
						modifier = Modifier
							.align(Alignment.CenterHorizontally)
							.padding(top = 4.dp),
					) { 
						Text(text = "", color = accentColor)
					}
				}
            }
    }
}
