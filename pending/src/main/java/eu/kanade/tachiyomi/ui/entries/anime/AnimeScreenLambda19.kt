/*
 * Turns a dialog button press into navigation, with classId choosing both the target and the
 * Dialog subtype the cast expects. Branches 0 and 1 push the entry screen of the duplicate or of
 * the old anime. Branch 2 pushes season migration from the old anime to the new one. The last
 * branch replaces the current screen with the new anime's, so going back does not return here.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.browse.anime.migration.anime.season.MigrateSeasonSelectScreen

class AnimeScreenLambda19(
    private val navigator: Navigator,
    private val dialog: AnimeScreenModel.Dialog,
    private val classId: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                navigator.push(AnimeScreen((dialog as AnimeScreenModel.Dialog.DuplicateAnime).duplicate.id, false))
                return Unit
            }

            1 -> {
                navigator.push(AnimeScreen((dialog as AnimeScreenModel.Dialog.Migrate).oldAnime.id, false))
                return Unit
            }

            2 -> {
                val migrate = dialog as AnimeScreenModel.Dialog.Migrate
                navigator.push(MigrateSeasonSelectScreen(migrate.oldAnime, migrate.newAnime))
                return Unit
            }

            else -> {
                navigator.replace(AnimeScreen((dialog as AnimeScreenModel.Dialog.Migrate).newAnime.id, false))
                return Unit
            }
        }
    }
}
