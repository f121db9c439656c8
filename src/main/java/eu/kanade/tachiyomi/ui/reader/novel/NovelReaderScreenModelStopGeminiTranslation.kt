/*
 * Removes a chapter from the translation queue. If it was really cancelled, it also cancels the
 * unique "TranslationJob" work, then restarts the job while other chapters remain queued.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.app.Application
import androidx.work.WorkManager
import eu.kanade.tachiyomi.data.translation.TranslationJob
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal suspend fun NovelReaderScreenModel.stopGeminiTranslation(chapter: NovelChapter) {
    val cancelled = translationQueueManager.cancelChapter(chapter.id)
    val app = Injekt.get<Application>()
    // If nothing was removed, the running worker is left untouched.
    if (!cancelled) {
        return
    }
    WorkManager.getInstance(app).cancelUniqueWork("TranslationJob")
    // Restart the worker if other chapters are still queued
    if (translationQueueManager.hasNext()) {
        TranslationJob.runImmediately(app)
    }
}
