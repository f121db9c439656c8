/*
 * Gives any Context a short way to reach WorkManager.
 */
package eu.kanade.tachiyomi.util.system

import android.content.Context
import androidx.work.WorkManager

val Context.workManager: WorkManager
    get() = WorkManager.getInstance(this)
