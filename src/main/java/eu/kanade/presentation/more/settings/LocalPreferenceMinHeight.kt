package eu.kanade.presentation.more.settings

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The least height of a preference row (BasePreferenceWidget's), for sheets whose rows match the settings'. */
val LocalPreferenceMinHeight = staticCompositionLocalOf<Dp> { 56.dp }
