/*
 * Holds a package name, a label and a system-default flag together.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

data class NovelTtsEngineDescriptor(
    val packageName: String,
    val label: String,
    val isSystemDefault: Boolean,
)
