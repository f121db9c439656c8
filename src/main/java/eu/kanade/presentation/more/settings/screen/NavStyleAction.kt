package eu.kanade.presentation.more.settings.screen

import eu.kanade.domain.ui.model.NavStyle

/**
 * This class holds no state and has no side effects before accepting.
 */
private class NavStyleAction : suspend (NavStyle) -> Boolean {
    // Always accepts the new value.
    override suspend fun invoke(style: NavStyle) = true
}
