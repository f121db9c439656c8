/*
 * Wraps one of two composable calls as a two-argument function, and the constructor used fixes
 * which one runs. The first constructor sets id 0, which renders the novel download chapter picker
 * dialog from a string, a chapter list and two callbacks. The second sets id 1, which renders the
 * builder screen's bottom panel. Compose calls invoke with the composer and the changed-flags
 * integer. The id-1 branch reads the state value on each call and keeps its navigator callback
 * across recompositions.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.util.Screen
import java.io.Serializable

internal class NovelScreenLambda6 private constructor(
    private val classId: Int,
    private val f0: Serializable,
    private val f1: Any,
    private val f2: Any,
    private val f3: Any,
) : Function2<Any?, Any?, Any?> {
    constructor(
        arg0: String,
        arg1: List<*>,
        arg2: Function0<*>,
        arg3: Function1<*, *>,
        index: Int,
    ) : this(0, arg0, arg1, arg2, arg3)

    constructor(
        arg0: OmniBuilderScreen,
        arg1: OmniBuilderScreenModel,
        arg2: Navigator,
        arg3: MutableState<*>,
    ) : this(1, arg0, arg1, arg2, arg3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?, arg1: Any?): Any? {
        when (this.classId) {
            0 -> {
                // The incoming changed flags in arg1 are ignored. The dialog always gets a fixed
                // value passed through updateChangedFlags.
                NovelDownloadChapterPickerDialog(
                    updateChangedFlags(385),
                    arg0 as Composer,
                    f0 as String,
                    f1 as List<NovelChapter>,
                    f2 as () -> Unit,
                    f3 as (List<NovelChapter>) -> Unit,
                )
                return Unit
            }
            else -> {
                val screen = f0 as OmniBuilderScreen
                val model = f1 as OmniBuilderScreenModel
                val navigator = f2 as Navigator
                val state = f3 as State<*>
                val composer = arg0 as GapComposer
                val changed = arg1 as Int
                // Skip recomposition when the inputs are unchanged
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The cast throws ClassCastException if the state holds anything other than
                    // OmniBuilderScreenModel.State.
                    val builderState = state.value as OmniBuilderScreenModel.State
                    val changedInstance = composer.changedInstance(navigator)
                    var rememberedCallback = composer.rememberedValue()
                    // The callback is rebuilt only when the navigator instance differs from the
                    // last composition or nothing has been remembered yet. Otherwise the panel
                    // receives the same lambda instance as before.
                    if (changedInstance || rememberedCallback === Composer.Empty) {
                        rememberedCallback = NovelScreenLambda53(navigator, 1)
                        composer.updateRememberedValue(rememberedCallback)
                    }
                    screen.BuilderBottomPanel(
                        builderState,
                        model,
                        rememberedCallback as () -> Unit,
                        composer,
                        0x40 or (Screen.`$stable` shl 9),
                    )
                } else {
                    // Skips this group's contents, so the output from the earlier composition is
                    // kept.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
