package eu.kanade.tachiyomi.animesource.model

import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * Anime entries update the same two ways as manga and novels; the entry tables share one column
 * adapter class (Mangas.Adapter), so this names the same type.
 */
typealias AnimeUpdateStrategy = UpdateStrategy
