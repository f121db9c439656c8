/*
 * Holds the arguments for one nickname effect composable and, when invoked, runs the effect that
 * type selects with them.
 */
package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import eu.kanade.presentation.util.runComposable
import eu.kanade.tachiyomi.ui.home.NicknameStyle

internal class NicknameEffectDispatchLambda(
    val config: String,
    val classId: NicknameStyle,
    val seed: Modifier,
    val hw: Int,
    val type: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // The incoming changed value is unused; hw with bit 0 set is what reaches runComposable.
        val updateChangedFlags = hw or 1
        // Types 0 to 4 map to fixed effects; any other value, including negatives, falls through
        // to ShadowCrownEffect.
        when (type) {
            0 -> runComposable(composer, updateChangedFlags) { CipherSigilEffect(config, classId, seed) }

            1 -> runComposable(composer, updateChangedFlags) { RankSigilsEffect(config, classId, seed) }

            2 -> runComposable(composer, updateChangedFlags) { GlitchRuneRedEffect(config, classId, seed) }

            3 -> runComposable(composer, updateChangedFlags) { GlitchRuneEffect(config, classId, seed) }

            4 -> runComposable(composer, updateChangedFlags) { AuroraCrownEffect(config, classId, seed) }

            else -> runComposable(composer, updateChangedFlags) { ShadowCrownEffect(config, classId, seed) }
        }
    }
}
