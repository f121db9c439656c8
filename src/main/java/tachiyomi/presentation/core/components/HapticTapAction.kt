package tachiyomi.presentation.core.components

import tachiyomi.presentation.core.util.AppHaptics

/** Plays a tap haptic, then runs the tap action. */
internal fun tapActionWithHaptic(haptics: AppHaptics, onTap: () -> Unit): () -> Unit = {
    haptics.tap()
    onTap()
}
