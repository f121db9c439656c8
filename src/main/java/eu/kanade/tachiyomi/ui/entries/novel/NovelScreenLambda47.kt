/*
 * Handles confirmation of the translation batch sheet. It takes the anchor chapter from the
 * dialog, checks that the screen has loaded data, and enqueues a translation batch with the chosen
 * scope, provider, agent, amount and force flag on the screen model's IO scope.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO

class NovelScreenLambda47(
    private val screenModel: NovelScreenModel,
    private val dialog: NovelScreenModel.Dialog,
) : (TranslationBatchScope, Int, Int, Int, Boolean) -> Unit {

    override fun invoke(
        batchScope: TranslationBatchScope,
        provider: Int,
        agent: Int,
        amount: Int,
        forceTranslate: Boolean,
    ) {
        // The dialog must be a TranslationBatchSheet. Any other dialog type fails this cast before
        // anything is enqueued.
        val anchorChapterId = (dialog as NovelScreenModel.Dialog.TranslationBatchSheet).anchorChapterId
        // The success state is captured now, on the calling thread. When the screen is not in a
        // success state, the call ends without enqueuing.
        val successState = screenModel.getSuccessState()
        if (successState != null) {
            // The enqueue runs on an IO coroutine tied to the screen model. It uses the anchor id
            // and state captured above, not values read later.
            screenModel.screenModelScope.launchIO {
                screenModel.enqueueTranslationBatch(
                    successState,
                    batchScope,
                    provider,
                    agent,
                    amount,
                    forceTranslate,
                    anchorChapterId,
                )
            }
        }
    }
}
