/*
 * Supplies the content of three text buttons, chosen by id 0, 1 or any other value. They differ
 * only in their label content, which comes from the anime, manga or novel extension tab singletons
 * in that order. Each branch remembers a click handler built from the captured context and text,
 * and rebuilds it only when either input changes. When the composer allows, each branch skips its
 * whole group instead.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import eu.kanade.tachiyomi.ui.browse.manga.extension.ComposableSingletonsMangaExtensionsTabKt
import eu.kanade.tachiyomi.ui.browse.novel.extension.ComposableSingletonsNovelExtensionsTabKt

internal class AnimeExtensionsTabKtExternalSyntheticLambda8(
    private val context: Context,
    private val text: String,
    private val id: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (id) {
            0 -> {
                val gapComposer = obj as GapComposer
                val intValue = obj2 as Int
                // The second argument is false only when the low two bits of the flags equal 2.
                // For example, flags 6 give 6 and 3 = 2, so false, while flags 1 give true. When
                // shouldExecute returns false, the else branch skips the group.
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val changedInstance = gapComposer.changedInstance(context)
                    val inputsChanged = changedInstance or gapComposer.changed(text)
                    var objRememberedValue = gapComposer.rememberedValue()
                    // The handler is rebuilt when the context instance or the text differ from the
                    // last composition, or when nothing is stored yet, which reads back as
                    // Composer.Companion.Empty on first composition. Otherwise the same handler
                    // object is reused across recompositions.
                    if (inputsChanged || objRememberedValue == Composer.Companion.Empty) {
                        // The handler is built with selector 0 here; the manga and novel branches
                        // pass 3 and 4 to the same handler type.
                        objRememberedValue = AnimeExtensionsTabKtExternalSyntheticLambda24(context, text, 0)
                        gapComposer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as Function0<Unit>, null, false, null, null, null, ComposableSingletonsAnimeExtensionsTabKt.`_lambda$_1780539012`, gapComposer, 805306368, 510)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val gapComposer2 = obj as GapComposer
                val intValue2 = obj2 as Int
                if (gapComposer2.shouldExecute(intValue2 and 1, (intValue2 and 3) != 2)) {
                    val changedInstance2 = gapComposer2.changedInstance(context)
                    val inputsChanged2 = changedInstance2 or gapComposer2.changed(text)
                    var objRememberedValue2 = gapComposer2.rememberedValue()
                    if (inputsChanged2 || objRememberedValue2 == Composer.Companion.Empty) {
                        objRememberedValue2 = AnimeExtensionsTabKtExternalSyntheticLambda24(context, text, 3)
                        gapComposer2.updateRememberedValue(objRememberedValue2)
                    }
                    // The steps match the first branch, but the button content comes from the
                    // manga tab singletons.
                    TextButton(objRememberedValue2 as Function0<Unit>, null, false, null, null, null, ComposableSingletonsMangaExtensionsTabKt.`lambda$265286012`, gapComposer2, 805306368, 510)
                } else {
                    gapComposer2.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val gapComposer3 = obj as GapComposer
                val intValue3 = obj2 as Int
                if (gapComposer3.shouldExecute(intValue3 and 1, (intValue3 and 3) != 2)) {
                    val changedInstance3 = gapComposer3.changedInstance(context)
                    val inputsChanged3 = changedInstance3 or gapComposer3.changed(text)
                    var objRememberedValue3 = gapComposer3.rememberedValue()
                    if (inputsChanged3 || objRememberedValue3 == Composer.Companion.Empty) {
                        objRememberedValue3 = AnimeExtensionsTabKtExternalSyntheticLambda24(context, text, 4)
                        gapComposer3.updateRememberedValue(objRememberedValue3)
                    }
                    // Any id other than 0 or 1 lands here and shows the novel tab's content.
                    TextButton(objRememberedValue3 as Function0<Unit>, null, false, null, null, null, ComposableSingletonsNovelExtensionsTabKt.`_lambda$_152530052`, gapComposer3, 805306368, 510)
                } else {
                    gapComposer3.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
