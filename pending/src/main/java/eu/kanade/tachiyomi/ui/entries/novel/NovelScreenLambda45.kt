/*
 * Turns the seven-argument translation-download callback into a coroutine launch. It bundles the
 * call's arguments with the captured screen model, success state, context, screen and the two
 * pending-download states into one NovelScreenContent75Action, which runs on the given scope.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NovelScreenLambda45(
    private val scope: CoroutineScope,
    private val screenModel: NovelScreenModel,
    private val successState: NovelScreenModel.State.Success,
    private val context: Context,
    private val screen: NovelScreen,
    private val novelChapterIdToDownload: MutableState<Long>,
    private val novelTranslatedDownloadFormatToDownload: MutableState<NovelTranslatedDownloadFormat>,
) : (Boolean, Int?, Int?, String, Boolean, Boolean, Boolean) -> Unit {

    override fun invoke(
        startTranslation: Boolean,
        startFromChapterIndex: Int?,
        amount: Int?,
        selection: String,
        forceTranslate: Boolean,
        retryFailed: Boolean,
        autoTranslate: Boolean,
    ) {
        // The action takes the arguments in a different order than invoke receives them. The
        // selection and the three flags come first, then the success state, then startTranslation,
        // the start index and the amount.
        val novelScreenContent75Action = NovelScreenContent75Action(
            screenModel,
            selection,
            forceTranslate,
            retryFailed,
            autoTranslate,
            successState,
            startTranslation,
            startFromChapterIndex,
            amount,
            context,
            screen,
            novelChapterIdToDownload,
            novelTranslatedDownloadFormatToDownload,
            null,
        )
        // The launched job is not kept, so the caller gets control back before any translation or
        // download work begins.
        scope.launch(block = novelScreenContent75Action)
    }
}
