/*
 * Composable bodies that pack their inputs into the same six fields. Each public constructor fixes
 * classId and places its arguments into firstFlag, firstValue, number, secondFlag and secondValue
 * in its own order. invoke then casts these fields back to the types its branch expects. A
 * mismatch between constructor and branch would surface as a ClassCastException at composition
 * time.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.library.DeleteLibraryEntryDialog
import eu.kanade.tachiyomi.animesource.model.Video
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.VideoText

/**
 * Composable content holding two flags, two values and a number; [classId] selects which content is shown.
 */
class ReadingTabKtExternalSyntheticLambda98 private constructor(
    val classId: Int,
    val firstFlag: Boolean,
    val firstValue: Any?,
    val number: Int,
    val secondFlag: Boolean,
    val secondValue: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Stores classId 2, with the video in firstValue, the modifier in secondValue and the caller's
     * changed bits in number for the VideoText branch.
     */
    constructor(video: Video, firstFlag: Boolean, secondFlag: Boolean, modifier: Modifier, changed: Int) :
        this(2, firstFlag, video, changed, secondFlag, modifier)

    /**
     * Stores classId 0: expanded becomes firstFlag, title becomes firstValue, count becomes
     * number, showSubtitle becomes secondFlag and subtitle becomes secondValue.
     */
    constructor(title: String, count: Int, subtitle: String, expanded: Boolean, showSubtitle: Boolean) :
        this(0, expanded, title, count, showSubtitle, subtitle)

    /**
     * Stores classId 1, keeping the two callbacks in firstValue and secondValue and the changed
     * bits in number for the dialog branch.
     */
    constructor(
        firstFlag: Boolean,
        first: () -> Unit,
        second: (Boolean, Boolean) -> Unit,
        secondFlag: Boolean,
        changed: Int,
    ) : this(1, firstFlag, first, changed, secondFlag, second)

    /**
     * The unchecked casts rely on the constructor for each classId having stored callbacks of
     * exactly these function types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                val title = firstValue as String
                val subtitle = secondValue as String
                val flags = changed as Int
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    Row(
                        Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.Start),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The arrow points down when firstFlag (expanded) is true and right
                        // otherwise.
                        Icon(
                            if (firstFlag) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowRight,
                            null,
                        )
                        // The header text is assembled in pieces; for example, title "Serif",
                        // number 3, secondFlag true and subtitle "on" give "Serif (3) • on", and
                        // with secondFlag false it is "Serif (3)".
                        val builder = StringBuilder()
                        builder.append(title)
                        builder.append(" (")
                        builder.append(number)
                        builder.append(')')
                        if (secondFlag) {
                            builder.append(" • ")
                            builder.append(subtitle)
                        }
                        Text(builder.toString(), style = MaterialTheme.typography.labelLarge)
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            // The dialog receives the changed bits stored at construction, with bit 1 forced on,
            // not the changed argument passed to invoke.
            1 -> {
                DeleteLibraryEntryDialog(
                    firstFlag,
                    firstValue as () -> Unit,
                    secondValue as (Boolean, Boolean) -> Unit,
                    secondFlag,
                    composer as Composer,
                    updateChangedFlags(1 or number),
                )
            }
            else -> {
                // The else branch also covers classId 2, the only other value a constructor sets;
                // bit 1 is OR-ed into the stored changed bits before forwarding.
                VideoText(
                    firstValue as Video,
                    firstFlag,
                    secondFlag,
                    secondValue as Modifier,
                    composer as Composer,
                    updateChangedFlags(number or 1),
                )
            }
        }
        // Every branch ends here, so the result is always Unit.
        return Unit
    }
}
