/*
 * Recomposes one of four selectable item composables, chosen by adaptedInstance, with the same
 * text, click callback and selected flag.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import eu.kanade.presentation.reader.novel.AiTranslatorChoiceChip
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.MigrationFlagChip
import tachiyomi.presentation.core.components.RadioItem

// Restart lambda for several selectable chip/item composables; adaptedInstance selects which one is recomposed.
class HomeHubTabLambda31 : Function2<Composer, Int, Unit> {
    val adaptedInstance: Int
    val baseline: Boolean
    val state: String
    val current: () -> Unit

    /**
     * This constructor always selects MigrationFlagChip by fixing adaptedInstance at 2.
     */
    constructor(marker: Int, text: String, onClick: () -> Unit, selected: Boolean) {
        this.adaptedInstance = 2
        this.baseline = selected
        this.state = text
        this.current = onClick
    }

    /**
     * adaptedInstance is stored as given: 0 selects NameStyleChip, 1 AiTranslatorChoiceChip, 2
     * MigrationFlagChip, and any other value, negatives included, RadioItem.
     */
    constructor(text: String, selected: Boolean, onClick: () -> Unit, marker: Int, adaptedInstance: Int) {
        this.adaptedInstance = adaptedInstance
        this.state = text
        this.baseline = selected
        this.current = onClick
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (adaptedInstance) {
            // All four calls take their arguments in the same order: flags, composer, text, click
            // callback, selected flag.
            0 -> NameStyleChip(Updater.updateChangedFlags(1), composer, state, current, baseline)
            1 -> AiTranslatorChoiceChip(Updater.updateChangedFlags(1), composer, state, current, baseline)
            2 -> MigrationFlagChip(Updater.updateChangedFlags(1), composer, state, current, baseline)
            else -> RadioItem(Updater.updateChangedFlags(1), composer, state, current, baseline)
        }
    }
}
