/*
 * Serializable pair of background and text colors, each stored as text.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.serialization.Serializable

@Serializable
data class NovelReaderColorTheme(
    val backgroundColor: String,
    val textColor: String,
)
