package eu.kanade.tachiyomi.data.coil

import coil3.Uri
import coil3.map.Mapper
import coil3.request.Options
import coil3.toUri
import tachiyomi.domain.entries.anime.model.AnimeCover

/** An anime cover loads from its url; a cover without one maps to nothing. */
class AnimeCoverMapper : Mapper<AnimeCover, Uri> {
    override fun map(data: AnimeCover, options: Options): Uri? = data.url?.trim()?.takeIf { it.isNotEmpty() }?.toUri()
}
