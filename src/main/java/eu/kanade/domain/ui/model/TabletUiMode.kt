package eu.kanade.domain.ui.model

import dev.icerock.moko.resources.StringResource
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR

/**
 * When the home shell uses its tablet layout (a navigation rail instead of the bottom bar):
 * from a wide screen on, always, in landscape, or never. Read at the start; a change asks for a restart.
 */
enum class TabletUiMode(val titleRes: StringResource) {
    AUTOMATIC(MR.strings.label_auto),
    ALWAYS(AYMR.strings.tablet_ui_always),
    LANDSCAPE(MR.strings.landscape),
    NEVER(AYMR.strings.tablet_ui_never),
    ;

    /** Whether a screen [widthDp] wide, [landscape] or not, gets the tablet layout ([wideDp]: "wide" from there). */
    fun isTabletUi(widthDp: Int, landscape: Boolean, wideDp: Int): Boolean = when (this) {
        AUTOMATIC -> widthDp >= wideDp
        ALWAYS -> true
        LANDSCAPE -> landscape
        NEVER -> false
    }
}
