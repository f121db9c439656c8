/*
 * Takes the padding passed in and lays out a lazy list with a scrollbar, whose item content comes
 * from an AboutScreenLambda8 built from the captured handler, easter-egg machine, states,
 * navigation, link handler, texts and style. That content object is kept in the composer's
 * remembered slot. It is recreated only when one of the compared inputs differs from the last
 * composition, so a recomposition with the same inputs reuses the same object. When the composer
 * reports nothing to do, the whole group is skipped and the earlier list stays as it was.
 */
package eu.kanade.presentation.more.settings.screen.about

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.platform.UriHandler
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.more.settings.SettingsUiStyle
import kotlinx.coroutines.CoroutineScope
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.presentation.core.components.ScrollbarLazyColumn

/**
 * Every value the list content needs is fixed at construction, so a changed value reaches the list
 * only through a new instance of this class.
 */
class AboutScreenLambda1(
    private val listState: LazyListState,
    private val handler: AchievementHandler,
    private val machine: AboutEasterEggStateMachine,
    private val easterEggState: MutableState<*>,
    private val feedback: PlatformHapticFeedback,
    private val modifier: Modifier,
    private val flag: Boolean,
    private val context: Context,
    private val scope: CoroutineScope,
    private val navigator: Navigator,
    private val uriHandler: UriHandler,
    private val text1: String,
    private val text2: String,
    private val text3: String,
    private val text4: String,
    private val text5: String,
    private val text6: String,
    private val text7: String,
    private val text8: String,
    private val style: SettingsUiStyle,
    private val phaseState: MutableState<*>,
    private val stateHolder: MutableState<*>,
) : Function3<PaddingValues, Composer?, Int, Unit> {
    override fun invoke(
        paddingValues: PaddingValues,
        composer: Composer?,
        changed: Int,
    ) {
        var localChanged = changed
        // The composer is asked whether paddingValues changed only when both bits of 6 are clear
        // in the incoming flags. It then ORs in 4 for changed or 2 for unchanged, so an answer
        // already present in those bits is never overwritten. Example: changed = 0 with new
        // padding gives localChanged = 4.
        if (localChanged and 6 == 0) {
            localChanged = localChanged or if ((composer as GapComposer).changed(paddingValues)) 4 else 2
        }
        val gapComposer = composer as GapComposer
        // The second argument is true unless the bits under 19 equal exactly 18. Example:
        // localChanged = 4 gives 4 and 19 = 4, not 18, so true is passed; localChanged = 18 passes
        // false, which lets shouldExecute choose to skip.
        if (gapComposer.shouldExecute(localChanged and 1, localChanged and 19 != 18)) {
            // The list content is rebuilt only when one of its inputs changed
            val invalid = gapComposer.changedInstance(handler) or
                gapComposer.changedInstance(machine) or
                gapComposer.changed(easterEggState) or
                gapComposer.changedInstance(feedback) or
                gapComposer.changed(modifier) or
                gapComposer.changed(flag) or
                gapComposer.changedInstance(context) or
                gapComposer.changedInstance(scope) or
                gapComposer.changedInstance(navigator) or
                gapComposer.changedInstance(uriHandler) or
                gapComposer.changed(text1) or
                gapComposer.changed(text2) or
                gapComposer.changed(text3) or
                gapComposer.changed(text4) or
                gapComposer.changed(text5) or
                gapComposer.changed(text6) or
                gapComposer.changed(text7) or
                gapComposer.changed(text8) or
                gapComposer.changed(style.ordinal) or
                gapComposer.changed(phaseState)
            var remembered = gapComposer.rememberedValue()
            // Composer.Empty marks a slot that was never written, so the first composition always
            // builds the content even when invalid is false.
            if (invalid || remembered === Composer.Empty) {
                // The arguments follow the AboutScreenLambda8 constructor order, which puts
                // stateHolder between navigator and uriHandler, unlike this class's own field
                // order.
                remembered = AboutScreenLambda8(
                    handler,
                    machine,
                    easterEggState,
                    feedback,
                    modifier,
                    flag,
                    context,
                    scope,
                    navigator,
                    stateHolder,
                    uriHandler,
                    text1,
                    text2,
                    text3,
                    text4,
                    text5,
                    text6,
                    text7,
                    text8,
                    style,
                    phaseState,
                )
                // Storing the new object lets later compositions with unchanged inputs reuse it
                // instead of allocating another.
                gapComposer.updateRememberedValue(remembered)
            }
            // The cast is unchecked and holds only because this slot is written solely with the
            // list-building object created just above.
            @Suppress("UNCHECKED_CAST")
            val content = remembered as LazyListScope.() -> Unit
            // The list gets listState and the padding directly. The flags are localChanged shifted
            // left by 6 and masked with 896, so localChanged = 4 becomes 256.
            ScrollbarLazyColumn(
                null,
                listState,
                paddingValues,
                null,
                null,
                false,
                content,
                gapComposer,
                (localChanged shl 6) and 896,
                121,
            )
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
