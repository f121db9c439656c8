/*
 * Composes one clickable text entry for the about list. The same class serves four entries, chosen
 * by classId, and each entry has its own title string and its own code for the click handler. The
 * click handler is an AboutScreenLambda23 holding the navigator and both texts. It is kept in the
 * composer's remembered slot and rebuilt only when navigator, text1 or text2 change.
 */
package eu.kanade.presentation.more.settings.screen.about

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

class AboutScreenLambda10(
    private val modifier: Modifier,
    private val navigator: Navigator,
    private val text1: String,
    private val text2: String,
    private val classId: Int,
) : Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer?,
        changed: Int,
    ) {
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, changed and 17 != 16)) {
            // classId picks the entry's title and the action run on click
            val title = stringResource(
                when (classId) {
                    0 -> MR.strings.privacy_policy
                    1 -> MR.strings.pref_copyright_dmca
                    2 -> MR.strings.pref_disclaimer
                    else -> MR.strings.pref_terms_of_service
                },
                gapComposer,
            )
            // Only the three values the handler captures are compared. modifier goes straight to
            // the widget on every run, and classId cannot change within an instance.
            val invalid = gapComposer.changedInstance(navigator) or
                gapComposer.changed(text1) or
                gapComposer.changed(text2)
            var remembered = gapComposer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = AboutScreenLambda23(
                    navigator,
                    text1,
                    text2,
                    when (classId) {
                        0 -> 1
                        1 -> 0
                        2 -> 3
                        else -> 2
                    },
                )
                gapComposer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            TextPreferenceWidget(
                modifier,
                title,
                null,
                null,
                0L,
                false,
                null,
                onClick,
                null,
                gapComposer,
                0,
                380,
            )
        } else {
            // Skipping leaves the entry composed last time in place.
            gapComposer.skipToGroupEnd()
        }
    }
}
