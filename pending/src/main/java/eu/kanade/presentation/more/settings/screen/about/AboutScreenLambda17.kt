/*
 * Composes one of two clickable entries whose handlers take the navigator. classId 0 gives the
 * support entry with a title and a summary, and any other value gives the licenses entry with a
 * title only. Each branch remembers a MoreTabLambda14 built from the navigator and a fixed code, 6
 * for support and 5 for licenses. That handler is rebuilt only when the navigator instance
 * changes.
 */
package eu.kanade.presentation.more.settings.screen.about

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.tachiyomi.ui.more.MoreTabLambda14
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

class AboutScreenLambda17(
    private val modifier: Modifier,
    private val navigator: Navigator,
    private val classId: Int,
) : Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer?,
        changed: Int,
    ) {
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, changed and 17 != 16)) {
            // classId is set at construction, so a given instance always takes the same branch and
            // its remembered slot always holds that branch's handler.
            when (classId) {
                0 -> {
                    val title = stringResource(MR.strings.support_project, gapComposer)
                    val subtitle = stringResource(MR.strings.support_project_summary, gapComposer)
                    val invalid = gapComposer.changedInstance(navigator)
                    var remembered = gapComposer.rememberedValue()
                    if (invalid || remembered === Composer.Empty) {
                        remembered = MoreTabLambda14(navigator, 6)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    // This call passes the summary as the third argument and 376 as the last one,
                    // where the licenses branch passes null and 380.
                    TextPreferenceWidget(
                        modifier,
                        title,
                        subtitle,
                        null,
                        0L,
                        false,
                        null,
                        onClick,
                        null,
                        gapComposer,
                        0,
                        376,
                    )
                }

                else -> {
                    // Any classId other than 0 lands here, so 1 and 7 both show the licenses
                    // entry.
                    val title = stringResource(MR.strings.licenses, gapComposer)
                    val invalid = gapComposer.changedInstance(navigator)
                    var remembered = gapComposer.rememberedValue()
                    if (invalid || remembered === Composer.Empty) {
                        // This is the same handler class as the support branch, differing only in
                        // code 5 instead of 6.
                        remembered = MoreTabLambda14(navigator, 5)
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
                }
            }
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
