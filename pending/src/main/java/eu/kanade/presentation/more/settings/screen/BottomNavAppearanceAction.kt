/*
 * Bottom navigation appearance change handler that accepts every chosen value and does nothing
 * else.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.domain.ui.model.BottomNavAppearance

private class BottomNavAppearanceAction : suspend (BottomNavAppearance) -> Boolean {
    // Always accepts the new value.
    override suspend fun invoke(appearance: BottomNavAppearance) = true
}
