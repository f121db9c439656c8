package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import eu.kanade.tachiyomi.ui.home.NicknameStyle

internal class NicknameEffectDispatchLambda(
    val config: String,
    val classId: NicknameStyle,
    val seed: Modifier,
    val hw: Int,
    val type: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(hw or 1)
        // Values 0 to 4 pick specific effects; every other value, negatives included, falls
        // through to ShadowCrownEffect. Flags come from hw, not from changed.
        when (type) {
            0 -> CipherSigilEffect(config, classId, seed, composer, updateChangedFlags)

            1 -> RankSigilsEffect(config, classId, seed, composer, updateChangedFlags)

            2 -> GlitchRuneRedEffect(config, classId, seed, composer, updateChangedFlags)

            3 -> GlitchRuneEffect(config, classId, seed, composer, updateChangedFlags)

            4 -> AuroraCrownEffect(config, classId, seed, composer, updateChangedFlags)

            else -> ShadowCrownEffect(config, classId, seed, composer, updateChangedFlags)
        }
    }
}
