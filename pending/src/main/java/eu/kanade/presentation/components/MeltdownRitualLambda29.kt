/*
 * Shows one of eight composables chosen by `variant`, each called with the stored action and
 * modifier. The `changed` value is accepted by the constructors but is not read by `invoke`, and
 * neither is the `id` argument.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import eu.kanade.tachiyomi.ui.player.controls.components.panels.AudioDelayCardTitle
import eu.kanade.tachiyomi.ui.player.controls.components.panels.AudioDelayPanel
import eu.kanade.tachiyomi.ui.player.controls.components.panels.FiltersCard
import eu.kanade.tachiyomi.ui.player.controls.components.panels.SubtitleDelayPanel
import eu.kanade.tachiyomi.ui.player.controls.components.panels.SubtitleSettingsPanel
import eu.kanade.tachiyomi.ui.player.controls.components.panels.VideoFiltersPanel
import tachiyomi.presentation.core.components.CombinedCircularProgressIndicator

class MeltdownRitualLambda29(
    val action: Function0<*>,
    val modifier: Modifier,
    changed: Int,
    val variant: Int,
) : Function2<Composer, Int, Unit> {
    // Always renders the filters card
    constructor(
        modifier: Modifier,
        action: Function0<*>,
        changed: Int,
    ) : this(action, modifier, changed, 5)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, id: Int): Unit {
        // Variants 0–6 pass `action` as `() -> Unit`. Any other value, negatives included, draws
        // the progress indicator with `action` read as a `() -> Float` supplier. Only the
        // Function0 part of these casts is checked at runtime, so a wrong result type fails only
        // when the callee uses the value.
        when (variant) {
            0 -> RiftBreachDirective(action as () -> Unit, modifier)
            1 -> AudioDelayCardTitle(action as () -> Unit, modifier)
            2 -> AudioDelayPanel(action as () -> Unit, modifier)
            3 -> SubtitleDelayPanel(action as () -> Unit, modifier)
            4 -> SubtitleSettingsPanel(action as () -> Unit, modifier)
            5 -> FiltersCard(action as () -> Unit, modifier)
            6 -> VideoFiltersPanel(action as () -> Unit, modifier)
            else -> CombinedCircularProgressIndicator(action as () -> Float, modifier)
        }
    }
}
