/*
 * Turns the current value of a list preference and its value-to-label map into the summary line
 * shown under it, picking one of six formatters by the integer it was built with. invoke casts
 * both untyped arguments to the types that formatter expects and delegates to it. Most formatters
 * look the value up in the map and insert the label into a string resource, while the incognito
 * one ignores the map.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import eu.kanade.domain.source.model.IncognitoPolicy
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import kotlinx.collections.immutable.PersistentMap
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Summary providers for list preferences, selected by [classId].
 */
internal class SettingsAdvancedScreenLambda4(private val classId: Int) {
    /**
     * classId 0 to 4 pick the formatters in the order of the branches, and any other id, negative
     * ones included, falls to the page transition formatter. A value of the wrong type makes its
     * cast throw, while the map casts check only for PersistentMap because generic types are
     * erased, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(value: Any?, entries: Any?): String {
        return when (classId) {
            0 -> {
                val policy = value as IncognitoPolicy
                val map = entries as PersistentMap<IncognitoPolicy, String>
                incognitoPolicySummary(policy, map)
            }
            1 -> {
                val threshold = value as Int
                val map = entries as PersistentMap<Int, String>
                hardwareBitmapThresholdSummary(threshold, map)
            }
            2 -> {
                val mode = value as String
                val map = entries as PersistentMap<String, String>
                recentCardModeSummary(mode, map)
            }
            3 -> {
                val mode = value as String
                val map = entries as PersistentMap<String, String>
                heroCtaModeSummary(mode, map)
            }
            4 -> {
                val mode = value as String
                val map = entries as PersistentMap<String, String>
                auroraTitleHeroCtaModeSummary(mode, map)
            }
            else -> {
                val style = value as NovelPageTransitionStyle
                val map = entries as PersistentMap<NovelPageTransitionStyle, String>
                pageTransitionSummary(style, map)
            }
        }
    }

    /**
     * Chooses a fixed summary per policy and never reads entries; since the when is an expression,
     * it must name every policy, so a new constant needs a branch here.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    private fun incognitoPolicySummary(
        policy: IncognitoPolicy,
        entries: PersistentMap<IncognitoPolicy, String>,
    ): String {
        return when (policy) {
            IncognitoPolicy.MANUAL_ONLY -> stringResource(MR.strings.pref_incognito_policy_manual_only_summary)
            IncognitoPolicy.NSFW_AUTO -> stringResource(MR.strings.pref_incognito_policy_nsfw_auto_summary)
        }
    }

    @Composable
    private fun pageTransitionSummary(
        style: NovelPageTransitionStyle,
        entries: PersistentMap<NovelPageTransitionStyle, String>,
    ): String {
        // BOOK is listed under the CURL entry
        val key = if (style == NovelPageTransitionStyle.BOOK) NovelPageTransitionStyle.CURL else style
        // A style missing from entries gives an empty summary rather than a failure.
        return entries[key] ?: ""
    }

    @Composable
    private fun recentCardModeSummary(
        mode: String,
        entries: PersistentMap<String, String>,
    ): String {
        // An unknown mode puts an empty label into the template instead of throwing, and the three
        // formatters below behave the same way.
        return stringResource(MR.strings.pref_home_recent_card_mode_summary, entries[mode] ?: "")
    }

    @Composable
    private fun heroCtaModeSummary(
        mode: String,
        entries: PersistentMap<String, String>,
    ): String {
        return stringResource(MR.strings.pref_home_hero_cta_mode_summary, entries[mode] ?: "")
    }

    @Composable
    private fun auroraTitleHeroCtaModeSummary(
        mode: String,
        entries: PersistentMap<String, String>,
    ): String {
        return stringResource(MR.strings.pref_aurora_title_hero_cta_mode_summary, entries[mode] ?: "")
    }

    @Composable
    private fun hardwareBitmapThresholdSummary(
        threshold: Int,
        entries: PersistentMap<Int, String>,
    ): String {
        // Keys are exact Int thresholds, so a threshold not stored in entries yields the template
        // with an empty label.
        return stringResource(MR.strings.pref_hardware_bitmap_threshold_summary, entries[threshold] ?: "")
    }
}
