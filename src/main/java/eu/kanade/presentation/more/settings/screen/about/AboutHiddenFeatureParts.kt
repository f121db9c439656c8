package eu.kanade.presentation.more.settings.screen.about

import kotlinx.serialization.Serializable

/** How the hidden feature is reached: version taps to prime it, then a tap streak within the windows. */
@Serializable
data class AboutHiddenFeatureTriggerConfig(
    val requiredPrimarySignals: Int,
    val primedWindowMs: Long,
    val tapStreakWindowMs: Long,
)

/** The hidden feature's texts; each "En" field is the English text, used on English systems. */
@Serializable
data class AboutHiddenFeatureContent(
    val systemLabel: String,
    val systemLabelEn: String? = null,
    val title: String,
    val titleEn: String? = null,
    val subtitle: String,
    val subtitleEn: String? = null,
    val body: String,
    val bodyEn: String? = null,
    val exitLabel: String,
    val exitLabelEn: String? = null,
)
