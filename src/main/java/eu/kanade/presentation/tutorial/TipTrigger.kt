package eu.kanade.presentation.tutorial

/** When a [CoachTip] becomes eligible to show (in addition to "not yet seen"). */
sealed interface TipTrigger {
    /** Shown on first compose of its destination screen. */
    data object OnScreenEnter : TipTrigger

    /** Shown only as part of the tour sequence. */
    data object InTourSequence : TipTrigger

    /** Shown after the screen has been open for [ms] without the tip being seen yet. */
    data class AfterDelay(val ms: Long = 0) : TipTrigger
}
