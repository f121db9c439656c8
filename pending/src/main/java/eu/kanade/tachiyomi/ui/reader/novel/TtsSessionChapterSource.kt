/*
 * Adapts the screen model to the TTS chapter source interface by delegating each chapter load to
 * resolveTtsChapter.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsChapterSource

internal class TtsSessionChapterSource(
    private val model: NovelReaderScreenModel,
) : NovelTtsChapterSource {
    override suspend fun loadChapter(chapterId: Long) = model.resolveTtsChapter(chapterId)
}
