/*
 * Describes one setting entry by key, title and subtitle resources; enabled and visible default to
 * true.
 */
package eu.kanade.presentation.more.settings.screen

import dev.icerock.moko.resources.StringResource

data class NovelReaderDisplayTopSettingSpec(
    val key: String,
    val title: StringResource,
    val subtitle: StringResource,
    val enabled: Boolean = true,
    val visible: Boolean = true,
)
