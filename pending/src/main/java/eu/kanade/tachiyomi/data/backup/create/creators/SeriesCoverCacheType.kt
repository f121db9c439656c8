/*
 * Captures SeriesCoverCache's full generic type for Injekt lookups through FullTypeReference.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.cache.SeriesCoverCache
import uy.kohesive.injekt.api.FullTypeReference

class SeriesCoverCacheType : FullTypeReference<SeriesCoverCache>()
