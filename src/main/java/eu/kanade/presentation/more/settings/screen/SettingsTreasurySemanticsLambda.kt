/*
 * Sets a content description of the form "title, state" on a semantics receiver. The state label
 * depends on the active and highlighted flags. The two public constructors pack their labels into
 * shared fields in different orders, and classId tells invoke how to read them back.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class SettingsTreasurySemanticsLambda private constructor(
    private val classId: Int,
    private val subject: Any,
    private val active: Boolean,
    private val primaryText: String,
    private val highlighted: Boolean,
    private val secondaryText: String,
    private val tertiaryText: String,
) : Function1<SemanticsPropertyReceiver, Unit> {

    /**
     * Form 0. Active gives activeLabel, otherwise highlighted gives highlightedLabel, otherwise
     * lockedLabel. The title is taken from the preset when invoke runs.
     */
    constructor(
        preset: TreasuryPreset,
        active: Boolean,
        activeLabel: String,
        highlighted: Boolean,
        highlightedLabel: String,
        lockedLabel: String,
    ) : this(0, preset, active, activeLabel, highlighted, highlightedLabel, lockedLabel)

    /**
     * Form 1 moves the arguments around: subject holds defaultLabel, primaryText holds the title,
     * secondaryText holds activeLabel, and tertiaryText holds highlightedLabel.
     */
    constructor(
        title: String,
        active: Boolean,
        activeLabel: String,
        highlighted: Boolean,
        highlightedLabel: String,
        defaultLabel: String,
    ) : this(1, defaultLabel, active, title, highlighted, activeLabel, highlightedLabel)

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (classId) {
            0 -> {
                val preset = subject as TreasuryPreset
                val title = preset.title
                // Active always wins over highlighted. For example, active=true and
                // highlighted=true still yields the active label.
                val stateLabel = if (active) {
                    primaryText
                } else { if (highlighted) secondaryText else tertiaryText }
                receiver.contentDescription = "$title, $stateLabel"
            }
            else -> {
                val defaultLabel = subject as String
                // Example: a title of Ocean with active=false and highlighted=true gives "Ocean, "
                // followed by highlightedLabel. With both flags false the result is "Ocean, "
                // followed by defaultLabel.
                val stateLabel = if (active) {
                    secondaryText
                } else { if (!highlighted) defaultLabel else tertiaryText }
                receiver.contentDescription = "$primaryText, $stateLabel"
            }
        }
    }
}
