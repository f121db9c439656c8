/*
 * Provides two three-argument composable bodies picked by classId. The caller captures first,
 * second and third, while Compose supplies arg0 to arg2 as content, composer and changed flags. Id
 * 0 decorates a single-line search text field around the query, and any other id lists download
 * actions as dropdown items. Both skip their work through the composer when the flags show nothing
 * to redo.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.text.input.VisualTransformation
import eu.kanade.presentation.entries.DownloadAction
import eu.kanade.presentation.entries.components.AuroraEntryDropdownMenuItem
import kotlinx.collections.immutable.ImmutableList

internal class AppBarKtExternalSyntheticLambda28(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?, arg1: Any?, arg2: Any?): Any? {
        when (classId) {
            0 -> {
                val query = first as String
                val visualTransformation = second as VisualTransformation
                val interactionSource = third as MutableInteractionSource
                val innerTextField = arg0 as Function2<Composer, Int, Unit>
                val composer = arg1 as Composer
                var changed = arg2 as Int
                // Bits 1-2 of changed describe innerTextField. When both are 0 the state is
                // unknown, so it is filled in as 4 if the composer saw a new instance and as 2 if
                // not. With changed = 0 and the same instance this yields 2, and 2 and 0x13 = 2,
                // which differs from 18, so the body runs.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changedInstance(innerTextField)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    TextFieldDefaults.DecorationBox(
                        value = query,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = visualTransformation,
                        interactionSource = interactionSource,
                        placeholder = rememberComposableLambda(
                            -358384148,
                            true,
                            AppBarKtExternalSyntheticLambda39(0, 0.toByte()),
                        ),
                        container = `ComposableSingletons$AppBarKt`.`_lambda$_303413822`,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val list = first as ImmutableList<Pair<DownloadAction, String>>
                val onDownloadClicked = second as Function1<Any?, Any?>
                val onDismissRequest = third as Function0<Any?>
                val composer = arg1 as Composer
                val changed = arg2 as Int
                // This branch never reads arg0; only the composer and its flags matter.
                if (composer.shouldExecute(1 and changed, (changed and 0x11) != 16)) {
                    val iterator = list.listIterator(0)
                    while (iterator.hasNext()) {
                        val pair = iterator.next()
                        val action = pair.first
                        val label = pair.second
                        // Each iteration remembers one click handler. The handler is rebuilt when
                        // the download callback, this action's ordinal or the dismiss callback
                        // changed, or when the slot is still Composer.Empty, as on first
                        // composition.
                        val invalid = composer.changed(onDownloadClicked) or
                            composer.changed(action.ordinal) or
                            composer.changed(onDismissRequest)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick == Composer.Empty) {
                            onClick = EntryDownloadDropdownMenuKtExternalSyntheticLambda3(
                                onDownloadClicked,
                                action,
                                onDismissRequest,
                                0,
                            )
                            composer.updateRememberedValue(onClick)
                        }
                        // Items appear in list order, and an empty list renders no items.
                        AuroraEntryDropdownMenuItem(label, onClick as () -> Unit)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
