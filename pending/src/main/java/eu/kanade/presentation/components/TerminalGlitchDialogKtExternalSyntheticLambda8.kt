/*
 * Replays one of four composable calls from stored arguments when invoked with a Composer. Variant
 * 0 draws a HazardButton and comes from the text constructor. Variants 1, 2 and any other value
 * come from the screen constructor, which takes the variant from its caller. Those variants call
 * ClearDatabaseItem on the anime, manga or novel clear-database screen with the matching source
 * type. Slots are shared, so invoke casts each one according to the variant.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import eu.kanade.presentation.more.settings.screen.advanced.ClearAnimeDatabaseScreen
import eu.kanade.presentation.more.settings.screen.advanced.ClearDatabaseScreen
import eu.kanade.presentation.more.settings.screen.advanced.ClearNovelDatabaseScreen
import eu.kanade.presentation.util.Screen
import java.io.Serializable
import tachiyomi.domain.source.anime.model.AnimeSource
import tachiyomi.domain.source.manga.model.Source

/**
 * textOrScreen is typed as Serializable because it holds either the button text or the screen
 * instance. colorOrCount holds a packed Color for the button and a raw count for the list items.
 */
public class TerminalGlitchDialogKtExternalSyntheticLambda8 private constructor(
    private val variant: Int,
    private val textOrScreen: Serializable,
    private val modifierOrSource: Any?,
    private val colorOrCount: Long,
    private val flag: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int,
) : Function2<Any?, Any?, Any?> {

    public constructor(
        text: String,
        color: Long,
        modifier: Modifier,
        isPrimary: Boolean,
        onClick: () -> Unit,
        changed: Int,
    ) : this(0, text, modifier, color, isPrimary, onClick, changed)

    /**
     * The explicit variant decides which screen class and which Source type invoke casts to, so it
     * must match the screen and source passed in.
     */
    public constructor(
        screen: Screen,
        source: Any?,
        count: Long,
        selected: Boolean,
        onClick: () -> Unit,
        changed: Int,
        variant: Int,
    ) : this(variant, screen, source, count, selected, onClick, changed)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        val composer = p1 as Composer
        when (variant) {
            // The Long is converted back into a Color only for the button; the item variants pass
            // it through unchanged as a count.
            0 -> HazardButton(
                textOrScreen as String,
                Color(colorOrCount.toULong()),
                modifierOrSource as Modifier,
                flag,
                onClick,
                composer,
                updateChangedFlags(changed or 1),
            )
            // Each item call runs as a member of its screen, and every variant receives the stored
            // changed flags with the lowest bit set.
            1 -> (textOrScreen as ClearAnimeDatabaseScreen).ClearDatabaseItem(
                modifierOrSource as AnimeSource,
                colorOrCount,
                flag,
                onClick,
                composer,
                updateChangedFlags(changed or 1),
            )
            2 -> (textOrScreen as ClearDatabaseScreen).ClearDatabaseItem(
                modifierOrSource as Source,
                colorOrCount,
                flag,
                onClick,
                composer,
                updateChangedFlags(changed or 1),
            )
            else -> (textOrScreen as ClearNovelDatabaseScreen).ClearDatabaseItem(
                modifierOrSource as tachiyomi.domain.source.novel.model.Source,
                colorOrCount,
                flag,
                onClick,
                composer,
                updateChangedFlags(changed or 1),
            )
        }
        return Unit
    }
}
