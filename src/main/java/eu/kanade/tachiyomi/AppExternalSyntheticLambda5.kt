/*
 * Builds Coil caches or a call factory on demand, picked by variant: 0 makes a memory cache sized
 * from the App's memory class, 1 makes a disk cache under cacheDir, and any other value unwraps a
 * captured Lazy as a Call.Factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi

import android.app.ActivityManager
import coil3.disk.RealDiskCache
import coil3.memory.RealMemoryCache
import coil3.memory.RealStrongMemoryCache
import coil3.memory.RealWeakMemoryCache
import okhttp3.Call
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import kotlin.coroutines.EmptyCoroutineContext

class AppExternalSyntheticLambda5(val captured: Any?, val variant: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (variant) {
            0 -> {
                val app = captured as App
                val realWeakMemoryCache = RealWeakMemoryCache()
                var memoryClass = 256
                try {
                    // If the service is missing, the !! throws, and the catch below keeps the
                    // default memory class.
                    val activityManager = app.getSystemService(ActivityManager::class.java)!!
                    // 1048576 is ApplicationInfo.FLAG_LARGE_HEAP
                    memoryClass = if ((app.applicationInfo.flags and 1048576) != 0) activityManager.largeMemoryClass else activityManager.memoryClass
                } catch (e: Exception) {
                    // keep the 256 MB fallback
                }
                // The strong cache gets a quarter of the memory class in bytes, so 256 gives 0.25
                // × 268435456 = 67108864 bytes (64 MiB). Both caches share one weak cache.
                RealMemoryCache(RealStrongMemoryCache((0.25 * (memoryClass * 1048576L)).toLong(), realWeakMemoryCache), realWeakMemoryCache)
            }
            // 134217728 bytes is 128 MiB.
            1 -> RealDiskCache(134217728L, (captured as App).cacheDir.resolve("coil_cache").toOkioPath(), FileSystem.SYSTEM, EmptyCoroutineContext)
            else -> (captured as Lazy<*>).value as Call.Factory
        }
    }
}
