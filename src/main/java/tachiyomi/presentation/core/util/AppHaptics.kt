package tachiyomi.presentation.core.util

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/** How much haptic feedback the app gives (the "Haptic feedback" setting). */
enum class HapticFeedbackMode {
    OFF,

    /** Only taps on controls and long presses; no soft ticks. */
    PARTIAL,
    FULL,
}

/** The app's haptic feedback, as the user's setting allows it. */
interface AppHaptics {
    fun tap()

    fun softTap()

    fun longPress()
}

object NoOpAppHaptics : AppHaptics {
    override fun tap() {}

    override fun softTap() {}

    override fun longPress() {}
}

/**
 * Haptics through Compose's [HapticFeedback]. With [vibrationOnly] every event uses the long-press
 * type, the one that vibrates on devices without fine haptic effects.
 */
class AppHapticsImpl(
    private val hapticFeedback: HapticFeedback,
    private val mode: HapticFeedbackMode,
    private val vibrationOnly: Boolean,
) : AppHaptics {

    override fun tap() {
        if (mode == HapticFeedbackMode.OFF) return
        perform(HapticFeedbackType.ContextClick)
    }

    override fun softTap() {
        if (mode != HapticFeedbackMode.FULL) return
        perform(HapticFeedbackType.SegmentTick)
    }

    override fun longPress() {
        if (mode == HapticFeedbackMode.OFF) return
        perform(HapticFeedbackType.LongPress)
    }

    private fun perform(type: HapticFeedbackType) {
        hapticFeedback.performHapticFeedback(if (vibrationOnly) HapticFeedbackType.LongPress else type)
    }
}
