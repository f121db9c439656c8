/*
 * Holds the inputs for one action-button call. When invoked with a composer, it uses classId to
 * pick which of four button composables draws them. A secondary constructor takes onClick before
 * vector, so both argument orders build the same object. All branches receive the same flags,
 * defaults, modifier, color, vector and callback.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import eu.kanade.presentation.entries.novel.AuroraActionButton as NovelAuroraActionButton
import eu.kanade.presentation.series.manga.AuroraSeriesActionButton as MangaAuroraSeriesActionButton
import eu.kanade.presentation.series.novel.AuroraSeriesActionButton as NovelAuroraSeriesActionButton

class MangaScreenAuroraLambda50(
    val vector: ImageVector,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val color: Color,
    val changed: Int,
    val defaults: Int,
    val classId: Int,
) : (Composer, Int) -> Unit {

    /**
     * The two signatures differ in the types of their first two parameters, so both overloads can
     * coexist. This one only reorders them into the primary constructor.
     */
    constructor(
        onClick: () -> Unit,
        vector: ImageVector,
        modifier: Modifier,
        color: Color,
        changed: Int,
        defaults: Int,
        classId: Int,
    ) : this(vector, onClick, modifier, color, changed, defaults, classId)

    /**
     * The same value, changed or 1, goes through updateChangedFlags for every branch. Defaults is
     * passed through unchanged. Argument order is flags, defaults, composer, modifier, color,
     * vector, onClick.
     */
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // One shared class backs the action buttons of the manga, novel and both series screens
        when (classId) {
            0 -> AuroraActionButton(
                updateChangedFlags(changed or 1),
                defaults,
                composer,
                modifier,
                color,
                vector,
                onClick,
            )
            // classId 1 selects the novel entry button.
            1 -> NovelAuroraActionButton(
                updateChangedFlags(changed or 1),
                defaults,
                composer,
                modifier,
                color,
                vector,
                onClick,
            )
            // classId 2 selects the manga series button. Any other value, including negatives or
            // numbers above 2, falls to the novel series button below.
            2 -> MangaAuroraSeriesActionButton(
                updateChangedFlags(changed or 1),
                defaults,
                composer,
                modifier,
                color,
                vector,
                onClick,
            )
            else -> NovelAuroraSeriesActionButton(
                updateChangedFlags(changed or 1),
                defaults,
                composer,
                modifier,
                color,
                vector,
                onClick,
            )
        }
    }
}
