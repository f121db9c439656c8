/*
 * Declares an Injekt full type reference that keeps the complete type MangaDownloadManager.
 */
package eu.kanade.tachiyomi.ui.download

import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import uy.kohesive.injekt.api.FullTypeReference

@Suppress("unused")
private class DownloadsTabContentLambda4InlinedGet2 : FullTypeReference<MangaDownloadManager>()
