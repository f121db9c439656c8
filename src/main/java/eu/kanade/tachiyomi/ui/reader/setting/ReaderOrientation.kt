/*
 * Maps each reader orientation to the Android orientation constant it requests, its label and its
 * code in the manga's viewer flags; fromPreference turns a masked code back into an entry.
 */
package eu.kanade.tachiyomi.ui.reader.setting

import android.content.pm.ActivityInfo
import dev.icerock.moko.resources.StringResource
import tachiyomi.i18n.MR

/** The reader's screen orientations; [flagValue] is kept in the manga's viewer flags (bits 3-5). */
enum class ReaderOrientation(
    val flag: Int,
    val stringRes: StringResource,
    val flagValue: Int,
) {
    /**
     * Code 0, which is what flags without an orientation give; it requests the same sensor mode as
     * FREE.
     */
    DEFAULT(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, MR.strings.label_default, 0x00000000),
    FREE(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, MR.strings.rotation_free, 0x00000008),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, MR.strings.rotation_portrait, 0x00000010),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, MR.strings.rotation_landscape, 0x00000018),
    LOCKED_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, MR.strings.rotation_force_portrait, 0x00000020),
    LOCKED_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, MR.strings.rotation_force_landscape, 0x00000028),
    REVERSE_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, MR.strings.rotation_reverse_portrait, 0x00000030),
    ;

    companion object {
        /**
         * Bits 3-5: flags 0x1A and 0x38 give 0x18, LANDSCAPE.
         */
        const val MASK = 0x00000038

        /**
         * Null or an unknown code, such as 0x38, gives DEFAULT.
         */
        fun fromPreference(preference: Int?): ReaderOrientation = entries.find { it.flagValue == preference } ?: DEFAULT
    }
}
