/*
 * Defers a nickname text composable until it is invoked, then runs StaticNicknameText when dec is
 * 0 and TrinityPrismEffect for any other value.
 */
package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.runtime.Composer
import eu.kanade.presentation.util.runComposable
import eu.kanade.tachiyomi.ui.home.NicknameStyle

class NicknameTextDispatchLambda(
    val primary: String,
    val secondary: NicknameStyle,
    val inc: Int,
    val dec: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Bit 0 is set on inc and passed on; the changed argument is ignored.
        val updateChangedFlags = inc or 1
        when (dec) {
            0 -> runComposable(composer, updateChangedFlags) { StaticNicknameText(primary, secondary) }

            else -> runComposable(composer, updateChangedFlags) { TrinityPrismEffect(primary, secondary) }
        }
    }
}
