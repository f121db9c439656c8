package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import kotlinx.coroutines.launch
import rikka.sui.Sui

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
            // Type 0 shares the cover and every other type saves it. Each call starts a new
            // coroutine and returns at once.
            0 -> Sui.getScreenModelScope(screenModel).launch { NovelCoverScreenModelShareCover(screenModel, context) }
            else -> Sui.getScreenModelScope(screenModel).launch { NovelCoverScreenModelSaveCover(screenModel, context) }
        }
    }
}
