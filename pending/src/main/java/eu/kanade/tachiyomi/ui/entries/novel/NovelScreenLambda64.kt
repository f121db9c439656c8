/*
 * Wraps one of two switch-row composables as a two-argument function. Id 0 draws
 * NovelExportSwitchRow, and any other id draws HomeHeaderLayoutEditorSwitchRow, both from the same
 * string, two booleans and Boolean callback stored at construction.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import eu.kanade.tachiyomi.ui.home.HomeHeaderLayoutEditorSwitchRow

internal class NovelScreenLambda64(
    private val f0: String,
    private val f1: Boolean,
    private val f2: Boolean,
    private val f3: Function1<*, *>,
    index: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?, arg1: Any?): Any? {
        when (this.classId) {
            0 -> {
                // Only the composer argument is used. The incoming changed flags are replaced by a
                // fixed value.
                val composer = arg0 as Composer
                NovelExportSwitchRow(f0, f1, f2, f3 as (Boolean) -> Unit, composer, updateChangedFlags(1))
                return Unit
            }
            else -> {
                val composer = arg0 as Composer
                HomeHeaderLayoutEditorSwitchRow(f0, f1, f2, f3 as (Boolean) -> Unit, composer, updateChangedFlags(1))
                return Unit
            }
        }
    }
}
