/*
 * The referer is part of the key, so the same URL fetched with different referers is cached
 * separately.
 */
package eu.kanade.tachiyomi.data.coil

import coil3.key.Keyer
import coil3.request.Options

class NovelReaderRefererImageKeyer : Keyer<NovelReaderRefererImage> {
    override fun key(data: NovelReaderRefererImage, options: Options): String =
        "novel-reader-img;${data.url};${data.referer}"
}
