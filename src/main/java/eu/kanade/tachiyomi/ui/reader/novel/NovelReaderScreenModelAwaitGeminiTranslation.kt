/*
 * Suspends until any running Gemini translation job finishes, and returns at once if there is
 * none.
 */
package eu.kanade.tachiyomi.ui.reader.novel

private suspend fun NovelReaderScreenModel.awaitGeminiTranslationJob() {
    geminiTranslationJob?.join()
}
