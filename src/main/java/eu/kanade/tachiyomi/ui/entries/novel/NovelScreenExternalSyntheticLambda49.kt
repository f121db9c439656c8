/*
 * Starts the cover share (type 0) or, for any other type, the cover save as a coroutine in the
 * screen model's screenModelScope, so the work is cancelled when the screen model is disposed.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.launch

/**
 * Lambdas for [NovelCoverScreenModel] share (type 0) and save actions.
 */
class NovelScreenExternalSyntheticLambda49(
    val screenModel: NovelCoverScreenModel,
    val context: Context,
    val type: Int,
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> screenModel.screenModelScope.launch { screenModel.shareCover(context) }
            else -> screenModel.screenModelScope.launch { screenModel.saveCover(context) }
        }
    }
}
