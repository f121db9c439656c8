/*
 * Draws the two items of an anime download queue dropdown menu inside a Compose group. The value
 * of kind picks which pair of labels and click actions is shown: 0 picks one pair, and any other
 * value picks the other. invoke takes the menu's callback as its second argument, the composer as
 * its third and a change-flag int as its fourth, and it does not read the first. The click handler
 * for each item is kept in the composer's remembered slots and is rebuilt only when the screen
 * model or the callback changes.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import eu.kanade.tachiyomi.ui.download.anime.AnimeDownloadQueueScreenModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function4
import okhttp3.`Handshake$$ExternalSyntheticLambda0`

/**
 * Content of the anime download queue dropdown menus; [kind] selects which pair of menu items is shown.
 */
class `DownloadsTab$$ExternalSyntheticLambda51`(
    @JvmField val screenModel: AnimeDownloadQueueScreenModel,
    @JvmField val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val policy = `Composer$Companion`.Empty
        val model = screenModel
        when (kind) {
            0 -> {
                val function = o1 as Function0<*>
                val composer1 = o2 as GapComposer
                var intValue = o3 as Int
                // When the bits masked by 0x30 are clear, the callback has no change state yet, so
                // it is set here: 32 if the composer sees a new instance, otherwise 16.
                if ((intValue and 0x30) == 0) {
                    intValue = intValue or if (composer1.changedInstance(function)) 32 else 16
                }
                // The composer decides from bit 0, and from whether the flags masked by 0x91
                // differ from 144, whether to compose the items. For example, flags of 0 with an
                // unchanged callback become 16; 16 and 0x91 is 16, not 144.
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x91) != 144)) {
                    val changedInstance = composer1.changedInstance(model)
                    // i3 is 32 only when the callback was marked as a new instance, and that
                    // forces both handlers to be rebuilt even if the model is the same.
                    val i3 = intValue and 0x70
                    val changed = changedInstance or (i3 == 32)
                    // rememberedValue reads slots in order, so this read belongs to the first item
                    // and the later read to the second. Reordering or dropping a read would hand
                    // each item the wrong handler.
                    var onClick = composer1.rememberedValue()
                    if (changed || onClick == policy) {
                        // The first item's handler is built from the model, the callback and tag
                        // 13. The second item uses tag 14.
                        onClick = `Handshake$$ExternalSyntheticLambda0`(model, function, 13)
                        composer1.updateRememberedValue(onClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        `ComposableSingletons$DownloadsTabKt`.`_lambda$_384999163`,
                        onClick as Function0<*>, null, null, null, false, null, null, composer1, 6, 508,
                    )
                    // The model is checked again because each changedInstance call compares
                    // against its own slot, so the second item's slot needs its own test.
                    val changed2 = composer1.changedInstance(model) or (i3 == 32)
                    var onClick2 = composer1.rememberedValue()
                    if (changed2 || onClick2 == policy) {
                        onClick2 = `Handshake$$ExternalSyntheticLambda0`(model, function, 14)
                        composer1.updateRememberedValue(onClick2)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        `ComposableSingletons$DownloadsTabKt`.`_lambda$_124063620`,
                        onClick2 as Function0<*>, null, null, null, false, null, null, composer1, 6, 508,
                    )
                } else {
                    // When the composer skips, the items from the last composition are kept.
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // This follows the same steps as kind 0, but with the other pair of label lambdas
                // and handler tags 9 and 10.
                val function = o1 as Function0<*>
                val composer1 = o2 as GapComposer
                var intValue = o3 as Int
                if ((intValue and 0x30) == 0) {
                    intValue = intValue or if (composer1.changedInstance(function)) 32 else 16
                }
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x91) != 144)) {
                    val changedInstance = composer1.changedInstance(model)
                    val i3 = intValue and 0x70
                    val changed = changedInstance or (i3 == 32)
                    var onClick = composer1.rememberedValue()
                    if (changed || onClick == policy) {
                        onClick = `Handshake$$ExternalSyntheticLambda0`(model, function, 9)
                        composer1.updateRememberedValue(onClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        `ComposableSingletons$DownloadsTabKt`.`lambda$1243486318`,
                        onClick as Function0<*>, null, null, null, false, null, null, composer1, 6, 508,
                    )
                    val changed2 = composer1.changedInstance(model) or (i3 == 32)
                    var onClick2 = composer1.rememberedValue()
                    if (changed2 || onClick2 == policy) {
                        onClick2 = `Handshake$$ExternalSyntheticLambda0`(model, function, 10)
                        composer1.updateRememberedValue(onClick2)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        `ComposableSingletons$DownloadsTabKt`.`_lambda$_1400527323`,
                        onClick2 as Function0<*>, null, null, null, false, null, null, composer1, 6, 508,
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
