/*
 * Confirms a ChangeCategory dialog by launching AnimeScreenModel_moveAnimeToCategory_1 with the
 * removed list. For an anime that is not yet a favorite, it also launches
 * AnimeScreenModel_moveAnimeToCategoriesAndAddToLibrary_1 as a separate job. The added list is
 * cast but never read.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO

class AnimeScreenLambda16(
    private val model: AnimeScreenModel,
    private val dialog: AnimeScreenModel.Dialog,
) : (Any?, Any?) -> Any {
    override fun invoke(removed: Any?, added: Any?): Any {
        removed as List<*>
        added as List<*>
        val anime = (dialog as AnimeScreenModel.Dialog.ChangeCategory).anime
        model.screenModelScope.launchIO(AnimeScreenModel_moveAnimeToCategory_1(model, removed))
        if (!anime.favorite) {
            model.screenModelScope.launchIO(AnimeScreenModel_moveAnimeToCategoriesAndAddToLibrary_1(model, anime))
        }
        return Unit
    }
}
