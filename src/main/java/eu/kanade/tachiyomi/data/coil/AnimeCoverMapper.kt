package eu.kanade.tachiyomi.data.coil

import coil3.Uri
import coil3.map.Mapper
import coil3.request.Options
import coil3.toUri
import eu.kanade.tachiyomi.data.cache.AnimeCoverCache
import tachiyomi.domain.entries.anime.model.AnimeCover
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** An anime cover loads from the custom cover the user set, else from its url; a cover without either maps to nothing. */
class AnimeCoverMapper : Mapper<AnimeCover, Uri> {
    override fun map(data: AnimeCover, options: Options): Uri? {
        val custom = Injekt.get<AnimeCoverCache>().getCustomCoverFile(data.animeId).takeIf { data.animeId >= 0 && it.exists() }
        if (custom != null) return android.net.Uri.fromFile(custom).toString().toUri()
        return data.url?.trim()?.takeIf { it.isNotEmpty() }?.toUri()
    }
}
