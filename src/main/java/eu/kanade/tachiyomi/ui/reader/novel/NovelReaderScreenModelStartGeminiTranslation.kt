/*
 * Starts AI translation of one chapter inside screenModelScope. It queues the chapter id under the
 * novel id and asks TranslationJob to run at once. Both success and failure are logged through
 * addAiTranslationLog, and on failure the Gemini flag and progress are reset and the UI state is
 * refreshed.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.app.Application
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.translation.TranslationJob
import java.util.concurrent.CancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal fun NovelReaderScreenModel.startGeminiTranslation(
    chapter: NovelChapter,
    currentState: NovelReaderScreenModel.State.Success,
) {
    screenModelScope.launch {
        try {
            // Queue background translation job
            translationQueueManager.addToQueue(currentState.novel.id, listOf(chapter.id))
            // Trigger the job immediately
            if (!isActive) return@launch
            TranslationJob.runImmediately(Injekt.get<Application>())
            addAiTranslationLog("AI translation queued.")
        } catch (e: CancellationException) {
            // 作用域取消时不再写日志
            return@launch
        } catch (e: Exception) {
            logcat(LogPriority.INFO, e) { "Failed to queue AI translation for chapter=${chapter.id}" }
            addAiTranslationLog("Failed to start background translation: ${e.message ?: e.javaClass.simpleName}")
            // Resets the in-progress flag and progress to 0 so the UI leaves its translating state
            // once refreshGeminiUiState publishes them.
            isGeminiTranslating = false
            geminiTranslationProgress = 0
            refreshGeminiUiState()
        }
    }
}
