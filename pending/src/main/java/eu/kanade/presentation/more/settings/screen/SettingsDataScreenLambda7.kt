/*
 * Holds a context, a scope and a selector, and when invoked launches one of four coroutine blocks
 * in that scope, each built with the context. The two-argument constructor fixes the selector at
 * 0, the branch that shows a sync-started toast before launching its block. Any selector other
 * than 0, 1 or 2 takes the last branch, which runs its block on the main dispatcher.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.launchNonCancellable
import tachiyomi.i18n.aniyomi.AYMR

/**
 * Settings callback that starts a coroutine selected by [classId].
 */
class SettingsDataScreenLambda7 : () -> Any? {
    val classId: Int
    val context: Context
    val scope: CoroutineScope

    constructor(context: Context, scope: CoroutineScope) {
        classId = 0
        this.context = context
        this.scope = scope
    }

    constructor(scope: CoroutineScope, context: Context, classId: Int) {
        this.classId = classId
        this.scope = scope
        this.context = context
    }

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                // The toast is shown synchronously, before the block is started.
                context.toast(AYMR.strings.pref_sync_started)
                scope.launchNonCancellable(SettingsDataScreenGetCloudSyncGroup12Lambda(context, null))
                Unit
            }
            1 -> {
                val block = SettingsAdvancedScreenGetPreferencesListLambda(context, null)
                scope.launch(block = block)
                Unit
            }
            2 -> {
                scope.launchNonCancellable(SettingsAdvancedScreenGetLibraryGroup2Lambda(context, null))
                Unit
            }
            else -> {
                val block = SettingsDataScreenGetExportGroupSaveFileLauncherLambda(context, null)
                scope.launch(Dispatchers.Main, block = block)
                Unit
            }
        }
    }
}
