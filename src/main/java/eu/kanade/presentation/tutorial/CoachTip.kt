package eu.kanade.presentation.tutorial

import dev.icerock.moko.resources.StringResource

/**
 * A single navigation / workflow coachmark. Pure data.
 *
 * @param anchor The [TipAnchor] this tip points at.
 * @param group The [TipGroup] this tip belongs to.
 * @param trigger See [TipTrigger].
 * @param order Ascending sort key within the tour.
 * @param prerequisite Optional id of a tip that must be seen first.
 */
data class CoachTip(
    val id: String,
    val anchor: TipAnchor,
    val titleRes: StringResource,
    val bodyRes: StringResource,
    val group: TipGroup,
    val trigger: TipTrigger,
    val order: Int,
    val prerequisite: String?,
)
