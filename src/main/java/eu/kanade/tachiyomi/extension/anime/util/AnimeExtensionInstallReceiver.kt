/*
 * Registers itself twice: once, exported, for the system's package add, replace and remove
 * broadcasts, and once, not exported, for the app's own broadcasts sent by notify. onReceive takes
 * the package name from the private extra or from the package URI, and it turns each action into
 * at most one add or remove call on the listener.
 */
package eu.kanade.tachiyomi.extension.anime.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Hears anime extension packages come and go: the system's package broadcasts, and the app's own
 * ones for private extensions ([notify]); [listener] gets the package name.
 */
internal class AnimeExtensionInstallReceiver(private val listener: Listener) : BroadcastReceiver() {

    interface Listener {
        fun onExtensionAdded(pkgName: String)
        fun onExtensionRemoved(pkgName: String)
    }

    fun register(context: Context) {
        ContextCompat.registerReceiver(
            context,
            this,
            IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_REPLACED)
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                // System package broadcasts carry a package: URI, so without this scheme the
                // filter would match none of them.
                addDataScheme("package")
            },
            ContextCompat.RECEIVER_EXPORTED,
        )
        ContextCompat.registerReceiver(
            context,
            this,
            IntentFilter().apply {
                addAction(ACTION_EXTENSION_ADDED)
                addAction(ACTION_EXTENSION_REMOVED)
            },
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        // The app's own broadcasts carry the extra, while system ones carry a URI whose
        // scheme-specific part is the package name. An intent with neither is dropped.
        val pkgName = intent.getStringExtra(EXTRA_PACKAGE_NAME) ?: intent.data?.schemeSpecificPart ?: return
        when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED, ACTION_EXTENSION_ADDED -> {
                // An update sends ADDED with EXTRA_REPLACING and also sends REPLACED. Skipping the
                // former reloads the extension once per update.
                if (intent.action == Intent.ACTION_PACKAGE_ADDED && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
                listener.onExtensionAdded(pkgName)
            }
            Intent.ACTION_PACKAGE_REMOVED -> {
                // The removal half of an update is ignored so the extension is not dropped just
                // before REPLACED reloads it.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) listener.onExtensionRemoved(pkgName)
            }
            ACTION_EXTENSION_REMOVED -> listener.onExtensionRemoved(pkgName)
        }
    }

    companion object {
        const val ACTION_EXTENSION_ADDED = "com.example.app.ACTION_EXTENSION_ADDED"
        const val ACTION_EXTENSION_REMOVED = "com.example.app.ACTION_EXTENSION_REMOVED"
        private const val EXTRA_PACKAGE_NAME = "AnimeExtensionInstallReceiver.extra.PACKAGE_NAME"

        /** Tells the app that a private anime extension was added or removed. */
        fun notify(context: Context, pkgName: String, action: String) {
            // setPackage limits delivery to this app.
            context.sendBroadcast(Intent(action).setPackage(context.packageName).putExtra(EXTRA_PACKAGE_NAME, pkgName))
        }
    }
}
