/*
 * Draws one of three pieces of Compose content for the Anixart import flow, chosen by classId,
 * from two untyped values that each branch casts to the types it expects. Id 0 shows the
 * finished-import summary and an OK button that pops the navigator. Id 1 is the Shikimori-sync
 * checkbox bound to the screen model. Any other id shows a match candidate's title and score. The
 * caller must pair first and second with the right id, or the cast throws ClassCastException
 * during composition.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import dev.icerock.moko.resources.desc.ResourceFormatted
import dev.icerock.moko.resources.desc.StringDesc
import tachiyomi.data.anixart.AnixartMatcher
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Composable content shared by several places of the Anixart import screen;
 * [classId] selects which content is shown.
 */
class AnixartImportScreenExternalSyntheticLambda18(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The id is fixed at construction, so each instance always draws the same branch.
        when (classId) {
            0 -> {
                val done = first as AnixartImportScreenModel.State.Done
                val navigator = second as Navigator
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(AYMR.strings.anixart_import_done))
                    // A background job has produced no counts yet, so only a "started" notice is
                    // shown in place of the three reports.
                    if (done.backgroundJob) {
                        Text(
                            stringResource(AYMR.strings.anixart_import_background_started),
                            modifier = Modifier.padding(vertical = 8.dp),
                        )
                    } else {
                        // added, alreadyInLibrary and failed fill the format placeholders in that
                        // order. Every formatted string has each backslash replaced with a double
                        // quote before it is shown.
                        val report = done.report
                        Text(
                            StringDesc.ResourceFormatted(
                                AYMR.strings.anixart_import_report,
                                report.added,
                                report.alreadyInLibrary,
                                report.failed,
                            ).toString(LocalContext.current).replace("\\", "\""),
                        )
                        // The matching report splits titles into auto-matched, needing review and
                        // no match, and is always shown for a finished foreground import.
                        val matchingReport = done.matchingReport
                        Text(
                            StringDesc.ResourceFormatted(
                                AYMR.strings.anixart_import_matching_report,
                                matchingReport.auto,
                                matchingReport.needsReview,
                                matchingReport.noMatch,
                            ).toString(LocalContext.current).replace("\\", "\""),
                            modifier = Modifier.padding(top = 4.dp),
                        )
                        val trackerReport = done.trackerReport
                        // The tracker report is nullable; when it is null, no tracker line is
                        // drawn, and the OK button follows the matching line.
                        if (trackerReport != null) {
                            Text(
                                StringDesc.ResourceFormatted(
                                    AYMR.strings.anixart_import_tracker_report,
                                    trackerReport.synced,
                                    trackerReport.skipped,
                                    trackerReport.failed,
                                ).toString(LocalContext.current).replace("\\", "\""),
                                modifier = Modifier.padding(top = 4.dp),
                            )
                        }
                    }
                    // The button sits outside the if/else, so both the background and the finished
                    // variants can close the screen.
                    Button(onClick = navigator::pop) {
                        Text(stringResource(MR.strings.action_ok))
                    }
                }
            }
            1 -> {
                val pickSources = first as AnixartImportScreenModel.State.PickSources
                val anixartImportScreenModel = second as AnixartImportScreenModel
                // The checked value comes from the current PickSources state, so a tap only shows
                // up once a new state holding the updated flag is composed.
                Checkbox(
                    checked = pickSources.syncToShikimori,
                    onCheckedChange = anixartImportScreenModel::setSyncToShikimori,
                )
            }
            else -> {
                // This branch handles every classId other than 0 and 1.
                val searchCandidate = first as AnixartMatcher.SearchCandidate
                val scoredCandidate = second as AnixartMatcher.ScoredCandidate
                Column {
                    Text(searchCandidate.displayTitle)
                    val string = StringDesc.ResourceFormatted(
                        AYMR.strings.anixart_import_score_match,
                        scoredCandidate.score,
                    ).toString(LocalContext.current).replace("\\", "\"")
                    // onSurface at 60% alpha in bodySmall keeps the score visually below the
                    // title.
                    Text(
                        string,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
