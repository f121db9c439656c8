/*
 * Holds four composable bodies in one Function2 class and picks one by classId on each call.
 * Depending on classId it shows a tab's title, a text button, a scrollable list of streak counter
 * style chips, or, for any other classId, a nickname effect preset's label. The one captured value
 * is cast to whatever the chosen branch needs, so a classId paired with the wrong kind of value
 * throws ClassCastException on first use. Every branch runs the same skip test on the changed
 * flags before drawing.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import eu.kanade.presentation.util.Tab

/**
 * captured is the one value the selected branch reads; classId is checked on every invoke, not
 * once at construction.
 */
class HomeScreenLambda20(val captured: Any?, val classId: Int) : Function2<Any?, Any?, Unit> {
    /**
     * Every branch casts composerArg to Composer and changedArg to Int, so callers must pass the
     * active composer and an Int flag word.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?) {
        when (classId) {
            0 -> {
                val tab = captured as Tab
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Runs the body only when it cannot be skipped
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Text(
                        text = tab.options.title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelLarge,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onClick = captured as () -> Unit
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // A value of 2 in the low two bits, e.g. changed = 2 or 6, passes false as the
                // first argument so the composer may skip. changed = 0 or 3 passes true, and bit 0
                // is passed separately as the second argument.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    TextButton(
                        onClick = onClick,
                        content = `ComposableSingletons$HomeHubHeaderSectionsKt`.`lambda$-841208345`,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val showStreakCounterStyle = captured as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Caps the list at 320 dp and lets it scroll, so adding options never grows
                    // the column past that height.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 320.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        val options = listOf(
                            HomeStreakCounterStyle.ClassicBadge,
                            HomeStreakCounterStyle.NumberBadgeOnly,
                            HomeStreakCounterStyle.NoBadge,
                        )
                        for (option in options) {
                            val label = homeStreakCounterStyleLabel(option)
                            // Reading value here ties this body to the state, so writing the state
                            // later recomposes the chips with the new selection.
                            val selected = showStreakCounterStyle.value == option
                            // Reuses the click handler while the state and option stay the same
                            val invalid = composer.changed(showStreakCounterStyle) or composer.changed(option.ordinal)
                            // Each loop pass reads the next remembered slot in order, so each of
                            // the three chips keeps its own handler between compositions.
                            var onClick = composer.rememberedValue()
                            if (invalid || onClick == Composer.Empty) {
                                // The fresh handler captures this option and the state and is
                                // stored in the slot just read, for reuse on the next pass.
                                onClick = HomeScreenLambda5(5, option, showStreakCounterStyle)
                                composer.updateRememberedValue(onClick)
                            }
                            @Suppress("UNCHECKED_CAST")
                            NameStyleChip(
                                selected = selected,
                                label = label,
                                onClick = onClick as () -> Unit,
                            )
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Reached for any classId other than 0, 1 or 2.
                val preset = captured as NicknameEffectPreset
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Text(text = label(preset))
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
