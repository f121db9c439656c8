/*
 * Adds one chapter to the translation queue, starts TranslationJob at once with the Application
 * from Injekt, and reports the outcome in a snackbar. Each backslash in the shown strings becomes
 * a double quote.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.app.Application
import com.tadami.aurora.R
import eu.kanade.tachiyomi.data.translation.TranslationJob
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.FullTypeReference

internal suspend fun NovelScreenModel.addChapterToTranslationQueue(chapterId: Long, state: State.Success) {
    try {
        translationQueueManager.addToQueue(state.novel.id, listOf(chapterId))

        val app = Injekt.getInstance<Application>(object : FullTypeReference<Application>() {}.type)
        TranslationJob.runImmediately(app)
    } catch (e: Exception) {
        snackbarHostState.showSnackbar(
            "${context.resources.getString(R.string.snackbar_translation_start_error).replace("\\", "\"")} ${e.message}",
        )
        // Returning here keeps the queued message from following the error message.
        return
    }

    snackbarHostState.showSnackbar(
        context.resources.getString(R.string.snackbar_translation_queued).replace("\\", "\""),
    )
}
