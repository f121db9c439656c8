package eu.kanade.tachiyomi.extension.novel.runtime

import android.util.Log

/**
 * Logger for novel plugin compatibility issues.
 * Logs capability checks, operations and failures.
 */
class CompatibilityLogger(private val pluginId: String) {

    companion object {
        private const val LOG_TAG = "NovelCompatibility"
    }

    /**
     * Log when a capability check is performed.
     */
    fun logCapabilityCheck(capability: String, supported: Boolean) {
        // Fields are space-separated key=value pairs, e.g. "plugin=p cap=c supported=true".
        val parts = buildString {
            append("plugin=")
            append(pluginId)
            append(" cap=")
            append(capability)
            append(" supported=")
            append(supported)
        }
        Log.i(LOG_TAG, parts)
    }

    /**
     * Log a failed operation with its failure category and optional error.
     */
    fun logFailure(operation: String, capability: String, category: String, error: Throwable? = null) {
        val parts = buildString {
            append("plugin=")
            append(pluginId)
            append(" op=").append(operation)
            append(" cap=")
            append(capability)
            append(" failure=")
            append(category)
            // A given error whose message is null is written as "error=null".
            if (error != null) {
                append(" error=")
                append(error.message)
            }
        }
        // The throwable also goes to Log.e so its stack trace is logged; when it is null only the
        // text is logged.
        Log.e(LOG_TAG, parts, error)
    }

    /**
     * Log an operation with optional details.
     */
    fun logOperation(operation: String, capability: String, details: String? = null) {
        val parts = buildString {
            append("plugin=")
            append(pluginId)
            append(" op=")
            append(operation)
            append(" cap=")
            append(capability)
            if (details != null) {
                append(" details=")
                append(details)
            }
        }
        // Operations log at debug level, below the info level of capability checks and the error
        // level of failures.
        Log.d(LOG_TAG, parts)
    }
}
