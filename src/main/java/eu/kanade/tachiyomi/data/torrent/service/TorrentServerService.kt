package eu.kanade.tachiyomi.data.torrent.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import talnerio.core.common.torrent.TorrentServerApi
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A plain stand-in for the torrent-stream server's service: on a device it runs the native torrent engine, which
 * serves [TorrentServerApi]'s HTTP API on localhost. This build has no native engine; the service only marks the
 * server as started, and the API is answered by whatever listens at the API's address (stubs/TorrServerStub in tests).
 */
class TorrentServerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        running = true
        return START_STICKY
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }

    companion object {
        @Volatile
        var running = false
            private set

        fun start(context: Context) {
            context.startService(Intent(context, TorrentServerService::class.java))
        }

        /** Starts the server and waits (at most [timeoutMs]) until its API answers; whether it does. */
        suspend fun startAndWait(context: Context, timeoutMs: Long = 10_000): Boolean {
            start(context)
            val api = Injekt.get<TorrentServerApi>()
            return withTimeoutOrNull(timeoutMs) {
                while (api.echo() == null) delay(250)
                true
            } ?: false
        }
    }
}
