/*
 * A WorkManager worker that reads the stored import plan from the file named in its input and
 * deletes the file. It then runs ImportShikimoriExecutor on the plan's actions without progress
 * reporting and returns the report's four counts as output data.
 */
package eu.kanade.tachiyomi.data.shikimori

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlinx.serialization.json.Json
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/**
 * Runs a large Shikimori import in the background. Input: "plan_file" (the stored payload, deleted
 * once read) and "media_type". Output: the import counts.
 */
class ShikimoriImportJob(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // A missing input path fails the work at once; Result.failure is not retried.
        val file = inputData.getString("plan_file")?.let(::File) ?: return Result.failure()
        if (!file.exists()) return Result.failure()
        val payload = Json.decodeFromString(StoredImportPayload.serializer(), file.readText())
        // The file is deleted right after reading and before the import runs, so a rerun of this
        // work finds no file and fails.
        file.delete()
        val report = Injekt.get<ImportShikimoriExecutor>().execute(payload.toPlan().actions) { _, _ -> }
        return Result.success(
            workDataOf(
                "added" to report.added,
                "already_in_library" to report.alreadyInLibrary,
                "failed" to report.failed,
                "tracker_bound" to report.trackerBound,
            ),
        )
    }
}
