/*
 * Runs one of five actions picked by classId: ids 0 and 1 set a boolean Compose state to true, ids
 * 2 and 3 set it to false, and any other id treats target as the import screen model and imports
 * what the review screen selected. The import path turns each reviewed item into a selection and
 * drops disabled or unmatched ones. Selections that resolve to the same source and URL are merged
 * into one action. A plan of more than 100 actions is written to a cache file and handed to a
 * WorkManager job; a smaller plan runs in the screen model's coroutine scope with live progress.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.anixart.AnixartImportJob
import eu.kanade.tachiyomi.data.anixart.ImportAnixartEntries
import eu.kanade.tachiyomi.data.anixart.StoredAction
import eu.kanade.tachiyomi.data.anixart.StoredImportPayload
import eu.kanade.tachiyomi.data.anixart.StoredRow
import eu.kanade.tachiyomi.data.anixart.StoredTrackerRow
import eu.kanade.tachiyomi.util.system.workManager
import java.io.File
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import tachiyomi.data.anixart.AnixartImportPlanner
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * target is cast anew on every invoke, so the classId must agree with what target really is; an id
 * outside 0 to 3 paired with anything but the screen model throws ClassCastException when invoked,
 * not when constructed.
 */
class AnixartImportLambda(
    val target: Any,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                (target as MutableState<Boolean>).value = true
            }
            1 -> {
                (target as MutableState<Boolean>).value = true
            }
            2 -> {
                (target as MutableState<Boolean>).value = false
            }
            3 -> {
                (target as MutableState<Boolean>).value = false
            }
            else -> {
                run {
                    val screenModel = target as AnixartImportScreenModel
                    // Only a Review state holds the items to import; in any other state the block
                    // exits without side effects, so a repeated invoke after the state has moved
                    // on does nothing.
                    val state = screenModel.state.value as? AnixartImportScreenModel.State.Review
                            ?: return@run
                    // The chosen candidate is the ranked entry whose id equals selectedId; a null
                    // selectedId or an id missing from the ranking yields null, which the loop
                    // later counts as unmatched.
                    val chosen = state.items.map { item ->
                        AnixartImportPlanner.Selection(
                            row = item.row,
                            chosen = item.result.ranked.firstOrNull {
                                it.candidate.id == item.selectedId
                            }?.candidate,
                            enabled = item.enabled,
                        )
                    }
                    // Statuses whose category id is null are dropped, so for example {A to 5, B to
                    // null} becomes {A to 5} and rows with status B get no status category.
                    val config = AnixartImportPlanner.Config(
                        statusCategoryIds = state.statusCategoryIds
                            .mapNotNull { (status, id) -> val cid = id ?: return@mapNotNull null; status to cid }
                            .toMap(),
                        favoriteCategoryId = state.favoriteCategoryId,
                    )
                    // Записи с одним и тем же источником и URL сливаются в одно действие.
                    val actions = LinkedHashMap<String, AnixartImportPlanner.Action>()
                    // These three counters go into the plan alongside the actions and are not used
                    // for anything else here.
                    var disabled = 0
                    var unmatched = 0
                    var merged = 0
                    for (selection in chosen) {
                        val row = selection.row
                        if (!selection.enabled) {
                            disabled++
                            continue
                        }
                        val candidate = selection.chosen
                        if (candidate == null) {
                            unmatched++
                            continue
                        }
                        val status = row.status
                        // The set can hold the status category, the favorite category, both or
                        // neither; a row counts as favorite only when its trimmed favoriteRaw
                        // matches the marker text, ignoring case.
                        val categoryIds = buildSet {
                            if (status != null) {
                                config.statusCategoryIds[status]?.let { add(it) }
                            }
                            if (row.favoriteRaw.trim().equals("Добавлено", ignoreCase = true)) {
                                config.favoriteCategoryId?.let { add(it) }
                            }
                        }
                        // An empty URL falls back to the candidate id, so source 7 with URL "/t/1"
                        // gives key "7|/t/1", and source 7 with an empty URL and id 42 gives
                        // "7|42".
                        val url = candidate.url.ifEmpty { candidate.id.toString() }
                        val key = "${candidate.sourceId}|$url"
                        val existing = actions[key]
                        if (existing == null) {
                            actions[key] = AnixartImportPlanner.Action(
                                candidate,
                                categoryIds,
                                status,
                                row.ratingOutOfTen,
                                row.favoriteRaw.trim().equals("Добавлено", ignoreCase = true),
                            )
                        } else {
                            // The first row's candidate and status are kept, categories are
                            // unioned, the rating stays the first non-null one (null then 8 gives
                            // 8), and favorite is true if any merged row was a favorite.
                            merged++
                            actions[key] = AnixartImportPlanner.Action(
                                existing.candidate,
                                existing.categoryIds + categoryIds,
                                existing.status,
                                existing.rating ?: row.ratingOutOfTen,
                                existing.isFavorite ||
                                    row.favoriteRaw.trim().equals("Добавлено", ignoreCase = true),
                            )
                        }
                    }
                    val plan = AnixartImportPlanner.Plan(actions.values.toList(), disabled, unmatched, merged)
                    // The threshold is strict: 100 actions still import in-process, while 101 go
                    // to the background job.
                    if (plan.actions.size > 100) {
                        // Большой план сохраняется во временный файл и импортируется через WorkManager.
                        val storedTrackers = state.items.mapNotNull { item ->
                            if (!item.enabled) return@mapNotNull null
                            val candidate = item.selectedId?.let { id ->
                                item.result.ranked.firstOrNull { it.candidate.id == id }?.candidate
                            } ?: return@mapNotNull null
                            StoredTrackerRow(
                                StoredRow(
                                    item.row.index, item.row.russianTitle, item.row.originalTitle,
                                    item.row.alternativeTitles, item.row.favoriteRaw, item.row.statusRaw, item.row.ratingRaw,
                                ),
                                candidate.sourceId,
                                candidate.url,
                            )
                        }
                        val app = Injekt.get<Application>()
                        // The millisecond timestamp gives each run its own file name in the app
                        // cache directory.
                        val file = File(app.cacheDir, "anixart_import_${System.currentTimeMillis()}.json")
                        file.writeText(Json.encodeToString(
                            StoredImportPayload.serializer(),
                            StoredImportPayload(
                                plan.actions.map {
                                    StoredAction(
                                        it.candidate.sourceId,
                                        it.candidate.url,
                                        it.candidate.displayTitle,
                                        it.candidate.thumbnailUrl,
                                        it.categoryIds.toList(),
                                        it.status?.name,
                                        it.rating,
                                        it.isFavorite,
                                    )
                                },
                                storedTrackers,
                            )
                        ))
                        // The job receives only the file path and the sync flag; the plan itself
                        // travels through the file, not through the input data.
                        val request = OneTimeWorkRequestBuilder<AnixartImportJob>()
                            .setInputData(
                                workDataOf(
                                    "plan_file" to file.absolutePath,
                                    "sync_shikimori" to state.syncToShikimori,
                                )
                            )
                            .build()
                        // With REPLACE under the unique name, enqueueing while an earlier import
                        // is still pending or running cancels that one in favor of this request.
                        app.workManager.enqueueUniqueWork(
                            "AnixartImport",
                            ExistingWorkPolicy.REPLACE,
                            request,
                        )
                        // The report is zeroed because the import has only been queued at this
                        // point; the matching report is carried over from the review state.
                        screenModel.mutableState.update {
                            AnixartImportScreenModel.State.Done(
                                ImportAnixartEntries.Report(0, 0, 0),
                                state.matchingReport,
                                null,
                                true,
                            )
                        }
                    } else {
                        // The Importing state is set before the coroutine starts, so the screen
                        // shows 0 of N at once.
                        screenModel.mutableState.update {
                            AnixartImportScreenModel.State.Importing(
                                0,
                                plan.actions.size,
                            )
                        }
                        screenModel.screenModelScope.launch {
                            val report = screenModel.importEntries.await(
                                plan,
                                { p, m ->
                                    screenModel.mutableState.update {
                                        // Progress only overwrites an Importing state, so a state
                                        // that has already moved elsewhere is left untouched.
                                        if (it is AnixartImportScreenModel.State.Importing) {
                                            it.copy(current = p, total = m)
                                        } else {
                                            it
                                        }
                                    }
                                },
                            )
                            // The matchingReport comes from the Review state captured before
                            // launch, not from whatever the state holds when the import finishes.
                            screenModel.mutableState.update {
                                AnixartImportScreenModel.State.Done(
                                    report = report,
                                    matchingReport = state.matchingReport,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
