/*
 * Saves a history snapshot through the two-argument overload, passing zero for both values.
 */
package eu.kanade.tachiyomi.ui.reader.novel

private suspend fun NovelReaderScreenModel.saveHistorySnapshot() {
    saveHistorySnapshot(0L, 0L)
}
