/*
 * Turns the review state of the Shikimori import screen into an import plan and starts it. The
 * invoke operator reads the model's Review state and maps each reviewed item to a planner
 * selection. Disabled and unmatched selections are only counted, and matched ones fold into one
 * action per target entry. Plans above 100 actions are serialized to a JSON file in the cache
 * directory and handed to a unique background work request, with the state set straight to Done.
 * Smaller plans run through the model's executor in its screen-model scope, publishing Importing
 * progress and then Done.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.workDataOf
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.shikimori.ImportShikimoriExecutor
import eu.kanade.tachiyomi.data.shikimori.ShikimoriImportJob
import eu.kanade.tachiyomi.data.shikimori.StoredAction
import eu.kanade.tachiyomi.data.shikimori.StoredEntry
import eu.kanade.tachiyomi.data.shikimori.StoredImportPayload
import eu.kanade.tachiyomi.util.system.workManager
import java.io.File
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import tachiyomi.data.shikimori.ShikimoriImportPlanner
import tachiyomi.data.shikimori.ShikimoriImportStatus
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import kotlin.io.writeText

/** Shikimori import: builds the plan from the review and runs it in-process or in the background. */
internal class StartImportAction(
    private val receiver: ShikimoriImportScreenModel,
) {
    operator fun invoke() {
        // Does nothing unless the screen is showing the review; any other state returns early.
        val r = (receiver.state.value as? ShikimoriImportScreenModel.State.Review) ?: return

        // Build planner selections from the review (manual picks baked in as action.candidate).
        val selections = r.items.map { it ->
            ShikimoriImportPlanner.Selection(
                entry = it.entry,
                chosen = it.result.ranked.firstOrNull { s -> s.candidate.id == it.selectedId }?.candidate,
                enabled = it.enabled,
            )
        }
        // Status mappings whose category id is null are dropped here, so entries with that status
        // get no category.
        val config = ShikimoriImportPlanner.Config(
            statusCategoryIds = r.statusCategoryIds.mapNotNull { (k, v) -> if (v != null) k to v else null }.toMap(),
        )

        // Enabled, matched selections are keyed by target title; duplicates merge their categories.
        val actionsByKey = LinkedHashMap<String, ShikimoriImportPlanner.Action>()
        var disabled = 0
        var unmatched = 0
        var merged = 0
        for (selection in selections) {
            if (!selection.enabled) {
                disabled++
                continue
            }
            val chosen = selection.chosen
            if (chosen == null) {
                unmatched++
                continue
            }
            val status = ShikimoriImportStatus.fromApi(selection.entry.status)
            val categoryIds = buildSet {
                if (status != null) {
                    config.statusCategoryIds[status]?.let { add(it) }
                }
            }
            // The key is the source id plus the candidate URL, falling back to the candidate id
            // when the URL is empty. For example, two entries that both chose source 5 with url
            // "/m/1" share the key "5|/m/1".
            val key = "${chosen.sourceId}|${chosen.url.ifEmpty { chosen.id.toString() }}"
            val existing = actionsByKey[key]
            if (existing == null) {
                actionsByKey[key] = ShikimoriImportPlanner.Action(selection.entry, chosen, categoryIds)
            } else {
                // The first entry and candidate are kept and only the category ids are unioned, so
                // a later duplicate's score, progress and status are not carried into the action.
                merged++
                actionsByKey[key] = ShikimoriImportPlanner.Action(
                    existing.entry,
                    existing.candidate,
                    existing.categoryIds + categoryIds,
                )
            }
        }
        // Each selection lands in exactly one bucket, so disabled + unmatched + merged +
        // actions.size equals the number of reviewed items.
        val plan = ShikimoriImportPlanner.Plan(actionsByKey.values.toList(), disabled, unmatched, merged)

        // Big plans run through WorkManager; the plan is handed over in a cache file.
        if (plan.actions.size > 100) {
            val context = Injekt.get<Context>()
            // The millisecond timestamp gives each run its own file name, so a new plan does not
            // overwrite one a queued job may still read.
            val refFile = File(context.cacheDir, "shikimori_import_${System.currentTimeMillis()}.json")
            val payload = StoredImportPayload(
                plan.actions.map { action ->
                    val entry = action.entry
                    val candidate = action.candidate
                    StoredAction(
                        StoredEntry(
                            entry.mediaType.name,
                            entry.rateId,
                            entry.remoteId,
                            entry.name,
                            entry.russian,
                            entry.status,
                            entry.score,
                            entry.progress,
                            entry.totalCount,
                            entry.thumbnailUrl,
                            entry.kind,
                        ),
                        candidate.sourceId,
                        candidate.url,
                        candidate.displayTitle,
                        candidate.thumbnailUrl,
                        action.categoryIds.toList(),
                    )
                },
            )
            // The file is written before the request is enqueued, because the job only receives
            // its path under "plan_file".
            refFile.writeText(Json.encodeToString(StoredImportPayload.serializer(), payload))
            val request = OneTimeWorkRequest.Builder(ShikimoriImportJob::class.java)
                .setInputData(
                    workDataOf(
                        "plan_file" to refFile.absolutePath,
                        "media_type" to r.mediaType.name,
                    ),
                )
                .build()
            // With REPLACE, any import still queued or running under this unique name is replaced
            // by this request.
            context.workManager.enqueueUniqueWork(
                "ShikimoriImport",
                ExistingWorkPolicy.REPLACE,
                request,
            )
            // The report is all zeros because nothing has been imported in this process yet. The
            // true flag appears only on this background path.
            receiver.mutableState.update {
                ShikimoriImportScreenModel.State.Done(
                    r.mediaType,
                    ImportShikimoriExecutor.Report(0, 0, 0, 0),
                    r.matchingReport,
                    true,
                )
            }
            return
        }

        // Small plans run in-process.
        receiver.mutableState.update {
            // Switches to 0 of N before the coroutine starts, so the review disappears at once.
            ShikimoriImportScreenModel.State.Importing(r.mediaType, 0, plan.actions.size)
        }
        receiver.screenModelScope.launch {
            // The callback replaces the state on every progress tick with the executor's done and
            // total counts.
            val report = receiver.executor.execute(plan.actions) { done, total ->
                receiver.mutableState.update { ShikimoriImportScreenModel.State.Importing(r.mediaType, done, total) }
            }
            // The executor's report replaces the last Importing state, and the false flag marks
            // the in-process path.
            receiver.mutableState.update {
                ShikimoriImportScreenModel.State.Done(
                    r.mediaType,
                    report,
                    r.matchingReport,
                    false,
                )
            }
        }
    }
}
