package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import eu.kanade.tachiyomi.ui.home.NicknameStyle

class NicknameTextDispatchLambda(
    val primary: String,
    val secondary: NicknameStyle,
    val inc: Int,
    val dec: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(inc or 1)
        // Only 0 selects StaticNicknameText; any other value shows TrinityPrismEffect. Flags come
        // from inc, not changed.
        when (dec) {
            0 -> StaticNicknameText(primary, secondary, composer, updateChangedFlags)

            else -> TrinityPrismEffect(primary, secondary, composer, updateChangedFlags)
        }
    }
}
