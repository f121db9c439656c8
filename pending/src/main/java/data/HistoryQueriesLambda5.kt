/*
 * Runs one of several callbacks chosen by classId, each built around the single captured
 * longValue. Each branch reads that value in its own way: as a bound SQL parameter or id, a packed
 * color, a packed offset, a frame time or an enqueue-time cutoff. Most classIds only bind the
 * value into a SQLDelight statement. The others tint a thumb handle, set cursor-handle semantics,
 * draw a stop indicator, resume a frame awaiter, load recent WorkManager specs from an
 * SQLiteConnection, or fetch excluded scanlators from the manga or novel database. The input is
 * cast unchecked to whatever the branch expects, so a mismatch throws ClassCastException.
 */
package data

import _COROUTINE.createHandleImage
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandleInfoKey
import androidx.compose.material3.`ThumbNode$$ExternalSyntheticLambda0`
import androidx.compose.material3.`drawStopIndicator_EgI2THU$drawIndicator`
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.math.MathUtils
import androidx.sqlite.SQLiteConnection
import androidx.work.Constraints
import androidx.work.impl.model.WorkSpec
import app.cash.sqldelight.driver.android.AndroidStatement
import coil.util._Bitmaps
import kotlin.math.min
import rikka.sui.Sui
import tachiyomi.data.Database
import tachiyomi.novel.data.NovelDatabase

/**
 * Shared callbacks capturing a single long; [classId] selects the body.
 */
public class HistoryQueriesLambda5(
    public val longValue: Long,
    public val classId: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Branches are tested in order. ClassIds 1 to 5 and 28 have their own bodies, and any id
        // outside 0 to 28, including negative ones, reaches the novel query at the end.
        return when (classId) {
            // Binds longValue at index 0, which is SQLDelight's 0-based first parameter, for the
            // many queries whose only argument is one id.
            0, in 6..27 -> {
                (input as AndroidStatement).bindLong(0, longValue)
                Unit
            }
            1 -> {
                val scope = input as CacheDrawScope
                // With the radius at half the width, the handle image fits the cached area. The
                // SrcIn filter keeps the image's shape and replaces its color with longValue. The
                // image and filter are made once per cache and reused by every draw.
                val radius = scope.size.width / 2.0f
                val handleImage = createHandleImage(scope, radius)
                val filter = BlendModeColorFilter(Color(longValue.toULong()), BlendMode.SrcIn)
                scope.onDrawWithContent(`ThumbNode$$ExternalSyntheticLambda0`(radius, handleImage, filter, 3))
            }
            2 -> {
                val receiver = input as SemanticsPropertyReceiver
                // Places a cursor handle at the offset unpacked from longValue, anchored in the
                // middle.
                receiver[SelectionHandleInfoKey] =
                    SelectionHandleInfo(Handle.Cursor, Offset(longValue), SelectionHandleAnchor.Middle, true)
                Unit
            }
            3 -> {
                val scope = input as DrawScope
                // The indicator is 4 dp but capped at the height, and it sits 6 dp in unless
                // centering needs less. At density 1, a 10 px height gives size 4 and a centered
                // offset of 3, which replaces 6; a 40 px height keeps 6, since its centered offset
                // of 18 is larger.
                val indicatorSize = min(with(scope) { 4.dp.toPx() }, scope.size.height)
                var offset = with(scope) { 6.dp.toPx() }
                val centeredOffset = (scope.size.height - indicatorSize) / 2.0f
                if (!(centeredOffset > offset)) {
                    offset = centeredOffset
                }
                if (scope.layoutDirection == LayoutDirection.Rtl) {
                    // Mirror horizontally for right-to-left layouts
                    scope.scale(scaleX = -1.0f, scaleY = 1.0f, pivot = scope.center) {
                        `drawStopIndicator_EgI2THU$drawIndicator`(scope, longValue, indicatorSize, offset)
                    }
                } else {
                    `drawStopIndicator_EgI2THU$drawIndicator`(scope, longValue, indicatorSize, offset)
                }
                Unit
            }
            // Resumes the waiting coroutine with the result of onFrame at frame time longValue;
            // runCatching hands an exception from onFrame to that coroutine instead of throwing
            // into the clock. Nothing happens when onFrame or the continuation is null.
            4 -> {
                val awaiter = input as BroadcastFrameClock.FrameAwaiter<Any?>
                val onFrame = awaiter.onFrame
                if (onFrame != null) {
                    val continuation = awaiter.continuation
                    if (continuation != null) {
                        continuation.resumeWith(runCatching { onFrame(longValue) })
                    }
                }
                Unit
            }
            // Loads work specs enqueued at or after longValue whose stored state is one of the
            // three listed values, newest first, and returns them as a list of WorkSpec.
            5 -> {
                val connection = input as SQLiteConnection
                val statement = connection.prepare(
                    "SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC",
                )
                try {
                    // androidx.sqlite bind indices are 1-based, so index 1 is the only
                    // placeholder.
                    statement.bindLong(1, longValue)
                    // Every column index is resolved by name once, before stepping, so a missing
                    // column throws at once instead of values being read from the wrong positions.
                    val idColumn = MathUtils.getColumnIndexOrThrow(statement, "id")
                    val stateColumn = MathUtils.getColumnIndexOrThrow(statement, "state")
                    val workerClassNameColumn = MathUtils.getColumnIndexOrThrow(statement, "worker_class_name")
                    val inputMergerClassNameColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "input_merger_class_name")
                    val inputColumn = MathUtils.getColumnIndexOrThrow(statement, "input")
                    val outputColumn = MathUtils.getColumnIndexOrThrow(statement, "output")
                    val initialDelayColumn = MathUtils.getColumnIndexOrThrow(statement, "initial_delay")
                    val intervalDurationColumn = MathUtils.getColumnIndexOrThrow(statement, "interval_duration")
                    val flexDurationColumn = MathUtils.getColumnIndexOrThrow(statement, "flex_duration")
                    val runAttemptCountColumn = MathUtils.getColumnIndexOrThrow(statement, "run_attempt_count")
                    val backoffPolicyColumn = MathUtils.getColumnIndexOrThrow(statement, "backoff_policy")
                    val backoffDelayDurationColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "backoff_delay_duration")
                    val lastEnqueueTimeColumn = MathUtils.getColumnIndexOrThrow(statement, "last_enqueue_time")
                    val minimumRetentionDurationColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "minimum_retention_duration")
                    val scheduleRequestedAtColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "schedule_requested_at")
                    val runInForegroundColumn = MathUtils.getColumnIndexOrThrow(statement, "run_in_foreground")
                    val outOfQuotaPolicyColumn = MathUtils.getColumnIndexOrThrow(statement, "out_of_quota_policy")
                    val periodCountColumn = MathUtils.getColumnIndexOrThrow(statement, "period_count")
                    val generationColumn = MathUtils.getColumnIndexOrThrow(statement, "generation")
                    val nextScheduleTimeOverrideColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "next_schedule_time_override")
                    val nextScheduleTimeOverrideGenerationColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "next_schedule_time_override_generation")
                    val stopReasonColumn = MathUtils.getColumnIndexOrThrow(statement, "stop_reason")
                    val traceTagColumn = MathUtils.getColumnIndexOrThrow(statement, "trace_tag")
                    val backoffOnSystemInterruptionsColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "backoff_on_system_interruptions")
                    val requiredNetworkTypeColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "required_network_type")
                    val requiredNetworkRequestColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "required_network_request")
                    val requiresChargingColumn = MathUtils.getColumnIndexOrThrow(statement, "requires_charging")
                    val requiresDeviceIdleColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "requires_device_idle")
                    val requiresBatteryNotLowColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "requires_battery_not_low")
                    val requiresStorageNotLowColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "requires_storage_not_low")
                    val triggerContentUpdateDelayColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "trigger_content_update_delay")
                    val triggerMaxContentDelayColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "trigger_max_content_delay")
                    val contentUriTriggersColumn =
                        MathUtils.getColumnIndexOrThrow(statement, "content_uri_triggers")
                    val workSpecs = ArrayList<WorkSpec>()
                    // step() returns false past the last row, so an empty result yields an empty
                    // list.
                    while (statement.step()) {
                        val id = statement.getText(idColumn)
                        // Stored integers become enums through the Sui conversion helpers.
                        val state = Sui.intToState(statement.getLong(stateColumn).toInt())
                        val workerClassName = statement.getText(workerClassNameColumn)
                        val inputMergerClassName = statement.getText(inputMergerClassNameColumn)
                        val inputData = _Bitmaps.fromByteArray(statement.getBlob(inputColumn))
                        val outputData = _Bitmaps.fromByteArray(statement.getBlob(outputColumn))
                        val initialDelay = statement.getLong(initialDelayColumn)
                        val intervalDuration = statement.getLong(intervalDurationColumn)
                        val flexDuration = statement.getLong(flexDurationColumn)
                        val runAttemptCount = statement.getLong(runAttemptCountColumn).toInt()
                        val backoffPolicy = Sui.intToBackoffPolicy(statement.getLong(backoffPolicyColumn).toInt())
                        val backoffDelayDuration = statement.getLong(backoffDelayDurationColumn)
                        val lastEnqueueTime = statement.getLong(lastEnqueueTimeColumn)
                        val minimumRetentionDuration = statement.getLong(minimumRetentionDurationColumn)
                        val scheduleRequestedAt = statement.getLong(scheduleRequestedAtColumn)
                        // Booleans are stored as integers; any nonzero value reads as true.
                        val runInForeground = statement.getLong(runInForegroundColumn).toInt() != 0
                        val outOfQuotaPolicy =
                            Sui.intToOutOfQuotaPolicy(statement.getLong(outOfQuotaPolicyColumn).toInt())
                        val periodCount = statement.getLong(periodCountColumn).toInt()
                        val generation = statement.getLong(generationColumn).toInt()
                        val nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideColumn)
                        val nextScheduleTimeOverrideGeneration =
                            statement.getLong(nextScheduleTimeOverrideGenerationColumn).toInt()
                        val stopReason = statement.getLong(stopReasonColumn).toInt()
                        val traceTag = if (statement.isNull(traceTagColumn)) null else statement.getText(traceTagColumn)
                        // Keeps three states: NULL stays null, 0 becomes false, and anything else
                        // becomes true.
                        val backoffOnSystemInterruptionsValue = if (statement.isNull(backoffOnSystemInterruptionsColumn)) {
                            null
                        } else {
                            statement.getLong(backoffOnSystemInterruptionsColumn).toInt()
                        }
                        val backoffOnSystemInterruptions = backoffOnSystemInterruptionsValue?.let { it != 0 }
                        val requiredNetworkType =
                            Sui.intToNetworkType(statement.getLong(requiredNetworkTypeColumn).toInt())
                        val requiredNetworkRequest =
                            Sui.`toNetworkRequest$work_runtime_release`(statement.getBlob(requiredNetworkRequestColumn))
                        val requiresCharging = statement.getLong(requiresChargingColumn).toInt() != 0
                        val requiresDeviceIdle = statement.getLong(requiresDeviceIdleColumn).toInt() != 0
                        val requiresBatteryNotLow = statement.getLong(requiresBatteryNotLowColumn).toInt() != 0
                        val requiresStorageNotLow = statement.getLong(requiresStorageNotLowColumn).toInt() != 0
                        val triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayColumn)
                        val triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayColumn)
                        val contentUriTriggers =
                            Sui.byteArrayToSetOfTriggers(statement.getBlob(contentUriTriggersColumn))
                        // Constraints are assembled from the row's constraint columns first and
                        // then passed into the WorkSpec with the other fields in constructor
                        // order.
                        val constraints = Constraints(
                            requiredNetworkRequest,
                            requiredNetworkType,
                            requiresCharging,
                            requiresDeviceIdle,
                            requiresBatteryNotLow,
                            requiresStorageNotLow,
                            triggerContentUpdateDelay,
                            triggerMaxContentDelay,
                            contentUriTriggers,
                        )
                        workSpecs.add(
                            WorkSpec(
                                id,
                                state,
                                workerClassName,
                                inputMergerClassName,
                                inputData,
                                outputData,
                                initialDelay,
                                intervalDuration,
                                flexDuration,
                                constraints,
                                runAttemptCount,
                                backoffPolicy,
                                backoffDelayDuration,
                                lastEnqueueTime,
                                minimumRetentionDuration,
                                scheduleRequestedAt,
                                runInForeground,
                                outOfQuotaPolicy,
                                periodCount,
                                generation,
                                nextScheduleTimeOverride,
                                nextScheduleTimeOverrideGeneration,
                                stopReason,
                                traceTag,
                                backoffOnSystemInterruptions,
                            ),
                        )
                    }
                    workSpecs
                } finally {
                    // Closing in finally releases the statement even when reading a row throws.
                    statement.close()
                }
            }
            28 -> {
                // Queries the manga database's excluded scanlators with longValue as the manga id.
                val database = input as Database
                database.excluded_scanlatorsQueries.getExcludedScanlatorsByMangaId(longValue)
            }
            else -> {
                // Queries the novel database's excluded scanlators with longValue as the novel id.
                val database = input as NovelDatabase
                database.novel_excluded_scanlatorsQueries.getExcludedScanlatorsByNovelId(longValue)
            }
        }
    }
}
