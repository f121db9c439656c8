/*
 * Maps each reading mode to its label, its code in the lowest three bits of the viewer flags, and
 * the scroll direction and viewer kind it uses; the companion decodes codes back into entries.
 */
package eu.kanade.tachiyomi.ui.reader.setting

import dev.icerock.moko.resources.StringResource
import tachiyomi.i18n.MR

/** The manga reading modes; [flagValue] is kept in the manga's viewer flags (bits 0-2). */
enum class ReadingMode(
    val stringRes: StringResource,
    val flagValue: Int,
    val direction: Direction? = null,
    val type: ViewerType? = null,
) {
    /**
     * No direction or type, so isPagerType is false for it.
     */
    DEFAULT(MR.strings.label_default, 0x00000000),
    LEFT_TO_RIGHT(MR.strings.left_to_right_viewer, 0x00000001, Direction.Horizontal, ViewerType.Pager),
    RIGHT_TO_LEFT(MR.strings.right_to_left_viewer, 0x00000002, Direction.Horizontal, ViewerType.Pager),
    VERTICAL(MR.strings.vertical_viewer, 0x00000003, Direction.Vertical, ViewerType.Pager),
    WEBTOON(MR.strings.webtoon_viewer, 0x00000004, Direction.Vertical, ViewerType.Webtoon),
    CONTINUOUS_VERTICAL(MR.strings.vertical_plus_viewer, 0x00000005, Direction.Vertical, ViewerType.Webtoon),
    ;

    companion object {
        /**
         * Flags 0x1A and 0x07 give 2, RIGHT_TO_LEFT.
         */
        const val MASK = 0x00000007

        /**
         * Codes 6 and 7, or null, give DEFAULT.
         */
        fun fromPreference(preference: Int?): ReadingMode = entries.find { it.flagValue == preference } ?: DEFAULT

        /**
         * True only for the three Pager modes; an unknown code counts as not paged.
         */
        fun isPagerType(preference: Int): Boolean = fromPreference(preference).type is ViewerType.Pager
    }

    sealed interface Direction {
        data object Horizontal : Direction
        data object Vertical : Direction
    }

    sealed interface ViewerType {
        data object Pager : ViewerType
        data object Webtoon : ViewerType
    }
}
