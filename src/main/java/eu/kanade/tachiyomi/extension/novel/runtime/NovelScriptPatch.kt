/*
 * Serializable text substitution: a pattern and its replacement, with regex and case-insensitive
 * matching off by default.
 */
package eu.kanade.tachiyomi.extension.novel.runtime

import kotlinx.serialization.Serializable

@Serializable
data class NovelScriptPatch(
    val pattern: String,
    val replacement: String,
    val regex: Boolean = false,
    val ignoreCase: Boolean = false,
)
