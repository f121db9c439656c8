package eu.kanade.tachiyomi.data.coil

import coil3.Uri
import coil3.map.Mapper
import coil3.request.Options
import coil3.toUri
import tachiyomi.domain.entries.manga.model.MangaCover

/** A manga cover loads from its url; a cover without one maps to nothing. */
class MangaCoverMapper : Mapper<MangaCover, Uri> {
    override fun map(data: MangaCover, options: Options): Uri? = data.url?.trim()?.takeIf { it.isNotEmpty() }?.toUri()
}
