/*
 * Success holds the cache file, an optional destination Uri and a report; Failure holds a reason,
 * UNKNOWN by default, and maybe a report.
 */
package eu.kanade.tachiyomi.data.export.novel

import android.net.Uri
import java.io.File

sealed interface NovelEpubExportResult {
    data class Success(val cacheFile: File, val destinationUri: Uri?, val report: NovelEpubExportReport) :
        NovelEpubExportResult

    data class Failure(
        val reason: NovelEpubExportFailure = NovelEpubExportFailure.UNKNOWN,
        val report: NovelEpubExportReport? = null,
    ) : NovelEpubExportResult
}
