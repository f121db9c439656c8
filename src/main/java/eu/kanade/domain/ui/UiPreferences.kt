package eu.kanade.domain.ui

import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.domain.ui.model.EInkProfile
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.domain.ui.model.StartScreen
import eu.kanade.domain.ui.model.TabletUiMode
import eu.kanade.domain.ui.model.ThemeMode
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum
import tachiyomi.domain.metadata.model.MetadataSource
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Look and feel: theme, auras and backgrounds from the Treasury, home sections, e-ink and the
 * hidden meltdown/sanctum states.
 */
class UiPreferences(
    val preferenceStore: PreferenceStore,
) {

    fun themeMode(): Preference<ThemeMode> = preferenceStore.getEnum("pref_theme_mode_key", ThemeMode.SYSTEM)

    fun appTheme(): Preference<AppTheme> = preferenceStore.getEnum("pref_app_theme", AppTheme.DEFAULT)

    fun navStyle(): Preference<NavStyle> = preferenceStore.getEnum("bottom_rail_nav_style", NavStyle.MOVE_HISTORY_TO_MORE)

    /** The tab the home shell opens on. */
    fun startScreen(): Preference<StartScreen> = preferenceStore.getEnum("start_screen", StartScreen.HOME)

    fun tabletUiMode(): Preference<TabletUiMode> = preferenceStore.getEnum("tablet_ui_mode", TabletUiMode.AUTOMATIC)

    fun themeDarkAmoled(): Preference<Boolean> = preferenceStore.getBoolean("pref_theme_dark_amoled_key", false)

    fun auroraDarkRimLightEnabled(): Preference<Boolean> =
        preferenceStore.getBoolean("pref_aurora_dark_rim_light", true)

    fun eInkProfile(): Preference<EInkProfile> = preferenceStore.getEnum("pref_eink_profile", EInkProfile.OFF)

    fun hapticFeedbackMode(): Preference<tachiyomi.presentation.core.util.HapticFeedbackMode> =
        preferenceStore.getEnum("pref_haptic_feedback_mode", tachiyomi.presentation.core.util.HapticFeedbackMode.FULL)

    /** Aura ids picked in the Treasury; the first one is shown. */
    fun enabledAuras(): Preference<Set<String>> = preferenceStore.getStringSet("pref_enabled_auras", emptySet())

    /** A special background id from the Treasury, or "none". */
    fun specialBackgroundStyle(): Preference<String> =
        preferenceStore.getString("pref_special_background_style", "none")

    /** A date pattern, or "" for the locale's short date. */
    fun dateFormat(): Preference<String> = preferenceStore.getString("app_date_format", "")

    fun metadataSource(): Preference<MetadataSource> =
        preferenceStore.getEnum("pref_metadata_source", MetadataSource.ANILIST)

    /** The metadata service's sign-in hint was shown on a title screen (it is shown once). */
    fun metadataAuthHintShown(): Preference<Boolean> = preferenceStore.getBoolean("pref_metadata_auth_hint_shown", false)

    fun showAnimeSection(): Preference<Boolean> = preferenceStore.getBoolean("pref_show_anime_section", true)

    fun showMangaSection(): Preference<Boolean> = preferenceStore.getBoolean("pref_show_manga_section", true)

    fun showNovelSection(): Preference<Boolean> = preferenceStore.getBoolean("pref_show_novel_section", true)

    fun entrySuggestionsExpandInline(): Preference<Boolean> =
        preferenceStore.getBoolean("pref_entry_suggestions_expand_inline", false)

    fun entrySuggestionsInOverflow(): Preference<Boolean> =
        preferenceStore.getBoolean("pref_entry_suggestions_in_overflow", false)

    /** 0 while no meltdown runs; the easter egg moves it to 1 and on. */
    fun meltdownStage(): Preference<Int> = preferenceStore.getInt("pref_meltdown_stage", 0)

    fun meltdownEnabled(): Preference<Boolean> = preferenceStore.getBoolean("pref_meltdown_enabled", false)

    /** Flips the meltdown switch and returns its new value. */
    fun toggleMeltdown(): Boolean {
        val preference = meltdownEnabled()
        val next = !preference.get()
        preference.set(next)
        return next
    }

    /** Until when (epoch millis) the sanctum stays open; 0 when closed. */
    fun sanctumUntil(): Preference<Long> = preferenceStore.getLong("pref_sanctum_until", 0L)

    /** Opens the sanctum for [durationMillis] from now. */
    fun activateSanctum(durationMillis: Long) {
        sanctumUntil().set(System.currentTimeMillis() + durationMillis)
    }

    companion object {
        fun dateFormat(format: String): DateFormat = when (format) {
            "" -> DateFormat.getDateInstance(DateFormat.SHORT)
            else -> SimpleDateFormat(format, Locale.getDefault())
        }
    }
}
