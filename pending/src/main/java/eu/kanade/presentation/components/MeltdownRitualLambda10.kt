/*
 * Draws the text content of a Compose slot, choosing one of five bodies by `variant`. Variant 0
 * types out a message with a glitch effect and moves a shared Int stage forward when the typing
 * finishes. The other variants show a required-field or already-exists string, decided by a
 * Boolean or String state together with `flag`. Every branch asks `composer.shouldExecute` first
 * and otherwise skips its group, so recomposition can reuse the earlier output.
 */
package eu.kanade.presentation.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

class MeltdownRitualLambda10(
    val flag: Boolean,
    val state: MutableState<*>,
    val variant: Int,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, id: Int): Unit {
        // `shouldAutoSkip` is false only when the low two bits of `id` equal 0b10. For example, id
        // 6 gives false and id 5 gives true; `flags` passes bit 0 through to `shouldExecute`.
        val shouldAutoSkip = (id and 0b11) != 0b10
        val flags = id and 0b1
        when (variant) {
            0 -> {
                if (composer.shouldExecute(shouldAutoSkip, flags)) {
                    val text = if (flag) {
                        stringResource(AYMR.strings.meltdown_ritual_achievement_unlocked)
                    } else {
                        val title = stringResource(AYMR.strings.meltdown_ritual_reveal_title)
                        // A Cyrillic title selects the Russian variant of the message
                        if (Regex("[\u0430-\u044f\u0410-\u042f]").containsMatchIn(title)) {
                            "\u0414\u041e\u0421\u0422\u0418\u0416\u0415\u041d\u0418\u0415 \u0423\u0416\u0415 \u041f\u041e\u041b\u0423\u0427\u0415\u041d\u041e"
                        } else {
                            "ACHIEVEMENT ALREADY UNLOCKED"
                        }
                    }
                    // Variant 0 requires the state to hold an Int. Any other type fails here or on
                    // first read.
                    val stage = state as MutableState<Int>
                    // The completion callback is created on the first composition and then reused.
                    // Each call raises the stage by one, so several completions add up.
                    var onComplete = composer.rememberedValue()
                    if (onComplete == Composer.Empty) {
                        onComplete = { stage.value = stage.value + 1 }
                        composer.updateRememberedValue(onComplete)
                    }
                    // The text stays hidden until the stage reaches 3. For example, stage 2 keeps
                    // it invisible and stage 3 shows it.
                    GlitchTypewriterText(
                        text = text,
                        isVisible = stage.value >= 3,
                        onComplete = onComplete as () -> Unit,
                        baseColor = GlitchPalette.Phosphor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                } else {
                    // Skipping the group end keeps the composer's slot positions aligned when the
                    // body is not re-run.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                if (composer.shouldExecute(shouldAutoSkip, flags)) {
                    // Variant 1 requires a Boolean state. The exists error shows only when both
                    // the state and `flag` are true; otherwise the required-field text shows.
                    Text(
                        stringResource(
                            if (!(state.value as Boolean) || !flag) MR.strings.information_required_plain else MR.strings.error_category_exists,
                        ),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                if (composer.shouldExecute(shouldAutoSkip, flags)) {
                    // Variant 2 requires a String state. An empty string, or `flag` false, gives
                    // the required-field text. For example, "abc" with `flag` true gives the
                    // category-exists error.
                    Text(
                        stringResource(
                            if ((state.value as String).length <= 0 || !flag) MR.strings.information_required_plain else MR.strings.error_category_exists,
                        ),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                if (composer.shouldExecute(shouldAutoSkip, flags)) {
                    // This uses the same non-empty-and-flag test as variant 2, with the
                    // store-exists message instead.
                    Text(
                        stringResource(
                            if ((state.value as String).length > 0 && flag) MR.strings.error_store_exists else MR.strings.information_required_plain,
                        ),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if (composer.shouldExecute(shouldAutoSkip, flags)) {
                    // Any other variant value, negative ones included, lands here and uses the
                    // custom-button-exists message.
                    Text(
                        stringResource(
                            if ((state.value as String).length > 0 && flag) AYMR.strings.pref_player_custom_button_error_exists else MR.strings.information_required_plain,
                        ),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
