/*
 * Declares an Injekt full type reference that keeps the complete type AnimeDownloadManager.
 */
package eu.kanade.tachiyomi.ui.download

import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import uy.kohesive.injekt.api.FullTypeReference

@Suppress("unused")
private class DownloadsTabContentLambda4InlinedGet1 : FullTypeReference<AnimeDownloadManager>()
