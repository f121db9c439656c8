package eu.kanade.domain.ui.model

import dev.icerock.moko.resources.StringResource
import tachiyomi.i18n.MR

/**
 * The app's colour themes. Those without a title are the Treasury's exclusive themes, unlocked by
 * achievements and listed by the Treasury with their own labels.
 */
enum class AppTheme(val titleRes: StringResource?) {
    DEFAULT(MR.strings.label_default),
    MONET(MR.strings.theme_monet),
    GREEN_APPLE(MR.strings.theme_greenapple),
    LAVENDER(MR.strings.theme_lavender),
    MIDNIGHT_DUSK(MR.strings.theme_midnightdusk),
    MONOCHROME(MR.strings.theme_monochrome),
    NORD(MR.strings.theme_nord),
    STRAWBERRY_DAIQUIRI(MR.strings.theme_strawberrydaiquiri),
    TAKO(MR.strings.theme_tako),
    TEALTURQUOISE(MR.strings.theme_tealturquoise),
    TIDAL_WAVE(MR.strings.theme_tidalwave),
    YINYANG(MR.strings.theme_yinyang),
    YOTSUBA(MR.strings.theme_yotsuba),

    ACHIEVEMENT_GOLD(null),
    ACHIEVEMENT_SAPPHIRE(null),
    MASTER(null),
    ONYX_GOLD(null),
    SAKURA_NOIR(null),
    NEBULA_TIDE(null),
    EVENT_HORIZON(null),
    VOID_RED(null),
}
