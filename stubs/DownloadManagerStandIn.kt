package stubs

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import java.io.File
import java.net.URL
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in for the device's download service behind Robolectric's DownloadManager (which only
 * keeps requests): [completeAll] fetches each waiting request's URL into its destination, marks it
 * successful and broadcasts its completion, as the system would.
 */
object DownloadManagerStandIn {
    private val done = mutableSetOf<Pair<Int, Long>>()

    /** Completes the waiting downloads; returns how many it completed. */
    fun completeAll(context: Context): Int {
        val manager = context.getSystemService(DownloadManager::class.java)
        val shadow = shadowOf(manager)
        var completed = 0
        for (id in 0L..shadow.requestCount + 1L) {
            val request = shadow.getRequest(id) ?: continue
            if (!done.add(System.identityHashCode(request) to id)) continue
            val shadowRequest = shadowOf(request)
            val target = File(shadowRequest.destination.path!!)
            target.parentFile?.mkdirs()
            URL(shadowRequest.uri.toString()).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
            shadowRequest.status = DownloadManager.STATUS_SUCCESSFUL
            context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            completed++
        }
        return completed
    }
}
