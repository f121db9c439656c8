package eu.kanade.presentation.tutorial

import tachiyomi.i18n.MR

/** Every tip: the guided tour in its order, and the contextual tips of single screens. */
object CoachTipRegistry {

    val tour: List<CoachTip> = listOf(
        CoachTip("tour_library", TipAnchor.NAV_LIBRARY, MR.strings.tip_library_title, MR.strings.tip_library_body, TipGroup.NAVIGATION, TipTrigger.InTourSequence, 0, null),
        CoachTip("tour_browse", TipAnchor.NAV_BROWSE, MR.strings.tip_browse_title, MR.strings.tip_browse_body, TipGroup.NAVIGATION, TipTrigger.InTourSequence, 1, "tour_library"),
        CoachTip("tour_more", TipAnchor.NAV_MORE, MR.strings.tip_more_title, MR.strings.tip_more_body, TipGroup.NAVIGATION, TipTrigger.InTourSequence, 2, "tour_browse"),
    ).sortedBy { it.order }

    val contextual: List<CoachTip> = listOf(
        CoachTip("tip_add_repo", TipAnchor.ADD_REPO_BUTTON, MR.strings.tip_add_repo_title, MR.strings.tip_add_repo_body, TipGroup.CONTEXTUAL, TipTrigger.OnScreenEnter, 0, null),
    )
}
