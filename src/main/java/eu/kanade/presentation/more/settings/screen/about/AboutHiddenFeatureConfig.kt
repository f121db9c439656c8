/*
 * Serializable pairing of a hidden-feature trigger with the content it carries.
 */
package eu.kanade.presentation.more.settings.screen.about

import kotlinx.serialization.Serializable

@Serializable
data class AboutHiddenFeatureConfig(
    val trigger: AboutHiddenFeatureTriggerConfig,
    val content: AboutHiddenFeatureContent,
)
