package eu.kanade.domain.ui.model

import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.util.Tab
import eu.kanade.tachiyomi.ui.home.HomeScreen
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR

/**
 * The tab the home shell opens on (Settings → Appearance; read at the start, so a change asks for a
 * restart): the Home hub or one of the four destinations, in [NavStyle.destinations] order.
 */
enum class StartScreen(val titleRes: StringResource) {
    HOME(AYMR.strings.aurora_home),
    LIBRARY(MR.strings.label_library),
    UPDATES(MR.strings.label_recent_updates),
    HISTORY(MR.strings.history),
    BROWSE(MR.strings.browse),
    ;

    /** This screen's tab; null while its part is not in the build. */
    val tab: Tab?
        get() = if (this == HOME) HomeScreen.homeTab else NavStyle.destinations()[ordinal - 1]
}
