/*
 * Provides three composable bodies chosen by id. The first is a text button whose click handler
 * wraps a captured MutableState, the second is plain text showing a captured string, and the third
 * is text showing a localized message formatted with that string. The captured value's type
 * depends on id, so the cast at the start of each branch fails if the id and the value do not
 * match.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import android.content.Context
import android.content.res.Resources
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import com.tadami.aurora.R
import dev.icerock.moko.resources.desc.Utils

internal class AnimeExtensionsTabKtExternalSyntheticLambda9(
    private val captured: Any?,
    private val id: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (id) {
            0 -> {
                val mutableState = captured as MutableState<*>
                val gapComposer = obj as GapComposer
                val intValue = obj2 as Int
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    var objRememberedValue = gapComposer.rememberedValue()
                    // Only the Empty check guards creation. The handler made on first composition,
                    // wrapping the MutableState captured then, is therefore kept for later
                    // recompositions.
                    if (objRememberedValue == Composer.Companion.Empty) {
                        objRememberedValue = AnimeExtensionsTabKtExternalSyntheticLambda2(3, mutableState)
                        gapComposer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as Function0<Unit>, null, false, null, null, null, ComposableSingletonsAnimeExtensionsTabKt.`_lambda$_1427882498`, gapComposer, 805306374, 510)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val str = captured as String
                val gapComposer2 = obj as GapComposer
                val intValue2 = obj2 as Int
                if (gapComposer2.shouldExecute(intValue2 and 1, (intValue2 and 3) != 2)) {
                    // Shows the captured string unchanged.
                    Text(str, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, gapComposer2, 0, 0, 262142)
                } else {
                    gapComposer2.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val str2 = captured as String
                val gapComposer3 = obj as GapComposer
                val intValue3 = obj2 as Int
                if (gapComposer3.shouldExecute(intValue3 and 1, (intValue3 and 3) != 2)) {
                    // The context is read from the composition rather than captured, so resources
                    // resolve against the context current at composition time.
                    val context = gapComposer3.consume(LocalContext) as Context
                    val formatArgs = listOf<Any>(str2)
                    val resources: Resources = Utils.resourcesForContext(context)
                    val processedArgs = Utils.processArgs(context, formatArgs)
                    // The formatted message has each backslash character replaced with a
                    // double-quote character before it is shown.
                    Text(resources.getString(R.string.remove_private_extension_message, *processedArgs).replace("\\", "\""), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, gapComposer3, 0, 0, 262142)
                } else {
                    gapComposer3.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
