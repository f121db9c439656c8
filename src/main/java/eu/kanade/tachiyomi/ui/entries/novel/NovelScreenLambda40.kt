/*
 * Builds two small click handlers over a pair of mutable states. Ordinal 0 sets the first state to
 * false and clears the second. Any other ordinal sets the second to false, but only while the
 * first holds no export progress.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportProgress

class NovelScreenLambda40(
    private val function: MutableState<Any?>,
    private val function2: MutableState<Any?>,
    private val groupOrdinal: Int,
) : () -> Unit {
    override fun invoke() {
        when (groupOrdinal) {
            0 -> {
                function.value = false
                function2.value = null
            }
            else -> {
                // While an export progress value is present, the call does nothing, so the flag in
                // function2 cannot be turned off until progress is null.
                if ((function.value as NovelEpubExportProgress?) == null) {
                    function2.value = false
                }
            }
        }
    }
}
