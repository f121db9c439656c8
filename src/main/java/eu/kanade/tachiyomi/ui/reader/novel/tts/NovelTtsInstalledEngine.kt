/*
 * Holds an installed engine's package name alongside its display label.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

data class NovelTtsInstalledEngine(
    val packageName: String,
    val label: String,
)
