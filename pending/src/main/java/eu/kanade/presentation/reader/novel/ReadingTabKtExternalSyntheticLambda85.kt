/*
 * Composable bodies that each render one stored string. invoke casts the untyped composer and
 * changed arguments and then branches on classId. Cases 0 to 6 draw text directly, differing only
 * in layout, style and wording, and each first asks the composer whether to run. Case 7 and the
 * fallback branch delegate to textContent and SettingsSectionHeader. Only case 7 returns its
 * delegate's result; every other branch returns Unit.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Composable content built around a single string; [classId] selects which content is shown.
 */
class ReadingTabKtExternalSyntheticLambda85(
    val text: String,
    val classId: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte,
) : (Any?, Any?) -> Any? {

    // This form always builds the settings section header content.
    constructor(text: String, @Suppress("UNUSED_PARAMETER") flags: Int) : this(text, 8, 0)

    /**
     * The changed argument must be an Int here because every branch casts it with as Int, and any
     * other type throws ClassCastException.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                val flags = changed as Int
                val gapComposer = composer as GapComposer
                // The low bit and a test of the two low bits feed the check: changed = 2 gives 0
                // and false, and changed = 3 gives 1 and true.
                if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    Text(
                        text,
                        Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.labelLarge,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            1 -> {
                val flags = changed as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The resource string supplies the format pattern and text fills its
                    // placeholder, so the number and kind of placeholders come from the resource
                    // rather than from this code.
                    Text(
                        String.format(
                            stringResource(AYMR.strings.novel_reader_gemini_private_bridge_auto_rules),
                            text,
                        ),
                        Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                        style = MaterialTheme.typography.bodySmall,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            2 -> {
                val flags = changed as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The message is text followed by a fixed sentence written directly in the
                    // code, not read from resources, which quotes fallback values of batch=40 and
                    // concurrency=1.
                    Text(
                        text + ": отправка идёт одним запросом на главу. При ошибке включается fallback (batch=40, concurrency=1).",
                        Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                        style = MaterialTheme.typography.bodySmall,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            3 -> {
                val flags = changed as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The password label is built like case 1, with text formatted into a resource
                    // pattern, but it has no modifier or style, so theme defaults apply.
                    Text(
                        String.format(
                            stringResource(AYMR.strings.novel_reader_gemini_private_bridge_password_label),
                            text,
                        ),
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            4 -> {
                val flags = changed as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Cases 4 and 5 both show the bare string with default styling.
                    Text(text)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            5 -> {
                val flags = changed as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    Text(text)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            6 -> {
                val flags = changed as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The box spans the full width and centers a single line, so long text is cut
                    // with an ellipsis instead of wrapping.
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Text(
                            text,
                            Modifier.padding(horizontal = 8.dp),
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            // This is the only branch that hands back its delegate's return value, and it passes
            // changed through unchanged.
            7 -> return textContent(text, composer as Composer, changed as Int)
            else -> {
                // Besides classId 8 from the secondary constructor, any unmatched classId also
                // lands here. The incoming changed bits are ignored and replaced by
                // updateChangedFlags(1).
                SettingsSectionHeader(text, composer as Composer, updateChangedFlags(1))
            }
        }
        return Unit
    }
}
