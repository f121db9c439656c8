package eu.kanade.tachiyomi.ui.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards a snap-to-top signal to [onScrollSignal] when the active section's list
 * is at the top.
 */
internal class HomeHubScreenScrollSignalCollector(
    private val section: HomeHubSection,
    private val activeSection: HomeHubSection,
    private val onScrollSignal: (HomeHubSection, Float, Boolean) -> Unit,
) : FlowCollector<Boolean> {

    /**
     * Only true values act. Leaving the top emits false and sends nothing. The 0f delta with atTop
     * true marks a snap rather than a scroll.
     */
    override suspend fun emit(atTop: Boolean) {
        if (section == activeSection && atTop) {
            onScrollSignal(section, 0f, true)
        }
    }
}
