/*
 * When invoked, calls startSubtitleTranslation on the held PlayerViewModel with no arguments and
 * returns nothing.
 */
package eu.kanade.tachiyomi.ui.player.controls

import eu.kanade.tachiyomi.ui.player.PlayerViewModel

internal class StartSubtitleTranslation(
    private val receiver: PlayerViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.startSubtitleTranslation()
    }
}
