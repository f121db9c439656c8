/*
 * Collects six metadata override values and starts an IO coroutine in the model's screen scope,
 * which applies them to the anime. Each value may be null.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import rikka.sui.Sui
import tachiyomi.core.common.util.lang.launchIO

class AnimeScreenExternalSyntheticLambda37(
    @JvmField val model: AnimeScreenModel,
) : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?) {
        // The invocation order is thumbnail, title, genres, description, tags, episode count. The
        // constructor below takes genres before title, so p2 and p3 change places when passed on.
        val overrideThumbnailUrl = p1 as String?
        val overrideTitle = p2 as String?
        val overrideGenres = p3 as String?
        val overrideDescription = p4 as String?
        val overrideTags = p5 as List<String>?
        val overrideEpisodeCount = p6 as Long?
        Sui.getScreenModelScope(model).launchIO(
            AnimeScreenModelUpdateAnimeMetadata1(
                model,
                overrideThumbnailUrl,
                overrideGenres,
                overrideTitle,
                overrideDescription,
                overrideTags,
                overrideEpisodeCount,
                null,
            ),
        )
    }
}
