/*
 * Pairs a novel source with its enabled state and a labelAsName flag that defaults to false.
 */
package eu.kanade.domain.extension.novel.interactor

import eu.kanade.tachiyomi.novelsource.NovelSource

data class NovelExtensionSourceItem(
    val source: NovelSource,
    val enabled: Boolean,
    val labelAsName: Boolean = false,
)
