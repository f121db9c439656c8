/*
 * Renders one lazy-list row for a source choice, with a headline and a leading control tied to the
 * screen model. A supporting warning line is added only for sources rated WARNING. The item at the
 * index must be an AnixartImportScreenModel.SourceChoice, even though the model passed in is the
 * Shikimori one; any other item makes the cast throw.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import eu.kanade.presentation.util.runComposable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.kanade.presentation.more.settings.screen.anixart.AnixartImportScreenModel
import kotlin.jvm.functions.Function4
import tachiyomi.data.anixart.AnixartSourceHints

class ChoiceItem(
    val items: List<Any?>,
    val model: ShikimoriImportScreenModel,
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer?, changed: Int) {
        runComposable(composer, changed) {
            val choice = items[index] as AnixartImportScreenModel.SourceChoice
            ListItem(
                headlineContent = { choice.ChoiceHeadline() },
                // Sources flagged with a warning get an extra supporting line.
                supportingContent = if (choice.recommendation == AnixartSourceHints.Recommendation.WARNING) {
                    { SourceWarning() }
                } else {
                    // Null leaves the supporting slot empty for every other recommendation.
                    null
                },
                leadingContent = { choice.ChoiceLeading(model) },
            )
        }
    }
}
