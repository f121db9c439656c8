package eu.kanade.tachiyomi.extension.installer

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * The download id of each package. Downloads that DownloadManager does not run get a synthetic id
 * from [syntheticIds]; those are negative, so they never meet a DownloadManager id.
 */
class DownloadManagerIdRegistry {
    val idsByPackageName: MutableMap<String, Long> = ConcurrentHashMap()
    val syntheticIds = AtomicLong(Long.MIN_VALUE)
}
