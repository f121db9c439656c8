package eu.kanade.tachiyomi.ui.reader.setting

import androidx.compose.ui.graphics.BlendMode
import dev.icerock.moko.resources.StringResource
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum
import tachiyomi.i18n.MR

/**
 * Manga reader settings. The reader's many plain switches (crop borders, navigator and bottom
 * bar options, ...) are read from [preferenceStore] by key where they are used.
 */
class ReaderPreferences(
    val preferenceStore: PreferenceStore,
) {

    /** The reading mode of mangas that have none of their own ([ReadingMode.flagValue]). */
    fun defaultReadingMode(): Preference<Int> =
        preferenceStore.getInt("pref_default_reading_mode_key", ReadingMode.RIGHT_TO_LEFT.flagValue)

    /** The orientation of mangas that have none of their own ([ReaderOrientation.flagValue]). */
    fun defaultOrientationType(): Preference<Int> =
        preferenceStore.getInt("pref_default_orientation_type_key", ReaderOrientation.FREE.flagValue)

    /** 0 white, 1 black, 2 gray, 3 automatic (see ReaderConfigBackgroundUpdater). */
    fun readerTheme(): Preference<Int> = preferenceStore.getInt("pref_reader_theme_key", 1)

    fun fullscreen(): Preference<Boolean> = preferenceStore.getBoolean("fullscreen", true)

    fun cutoutShort(): Preference<Boolean> = preferenceStore.getBoolean("cutout_short", true)

    fun flashOnPageChange(): Preference<Boolean> = preferenceStore.getBoolean("pref_reader_flash", false)

    fun flashColor(): Preference<FlashColor> = preferenceStore.getEnum("pref_reader_flash_mode", FlashColor.BLACK)

    /** ARGB of the colour filter laid over pages. */
    fun colorFilterValue(): Preference<Int> = preferenceStore.getInt("color_filter_value", 0)

    /** Index into [ColorFilterMode]. */
    fun colorFilterMode(): Preference<Int> = preferenceStore.getInt("color_filter_mode", 0)

    fun bottomBarPosition(): Preference<BottomBarPosition> =
        preferenceStore.getEnum("pref_bottom_bar_position", BottomBarPosition.BOTTOM)

    fun navigatorHeight(): Preference<NavigatorHeight> =
        preferenceStore.getEnum("pref_navigator_height", NavigatorHeight.NORMAL)

    enum class FlashColor(val titleRes: StringResource) {
        BLACK(MR.strings.pref_flash_style_black),
        WHITE(MR.strings.pref_flash_style_white),
        WHITE_BLACK(MR.strings.pref_flash_style_white_black),
    }

    enum class BottomBarPosition(val titleRes: StringResource) {
        BOTTOM(MR.strings.bottom_bar_position_bottom),
        LEFT(MR.strings.bottom_bar_position_left),
        RIGHT(MR.strings.bottom_bar_position_right),
    }

    enum class NavigatorHeight(val titleRes: StringResource) {
        COMPACT(MR.strings.navigator_height_compact),
        NORMAL(MR.strings.navigator_height_normal),
        LARGE(MR.strings.navigator_height_large),
    }

    enum class TappingInvertMode(
        val titleRes: StringResource,
        val shouldInvertHorizontal: Boolean = false,
        val shouldInvertVertical: Boolean = false,
    ) {
        NONE(MR.strings.tapping_inverted_none),
        HORIZONTAL(MR.strings.tapping_inverted_horizontal, shouldInvertHorizontal = true),
        VERTICAL(MR.strings.tapping_inverted_vertical, shouldInvertVertical = true),
        BOTH(MR.strings.tapping_inverted_both, shouldInvertHorizontal = true, shouldInvertVertical = true),
    }

    companion object {
        /** The colour filter's blend modes by [colorFilterMode] index; the first draws plainly. */
        val ColorFilterMode = buildList {
            add(MR.strings.label_default to BlendMode.SrcOver)
            add(MR.strings.filter_mode_multiply to BlendMode.Modulate)
            add(MR.strings.filter_mode_screen to BlendMode.Screen)
            add(MR.strings.filter_mode_overlay to BlendMode.Overlay)
            add(MR.strings.filter_mode_lighten to BlendMode.Lighten)
            add(MR.strings.filter_mode_darken to BlendMode.Darken)
        }
    }
}
