/*
 * Clears the series interstitial state, opens ReaderActivity for the given manga and chapter with
 * the current seriesId, then finishes this activity.
 */
package eu.kanade.tachiyomi.ui.reader

class ReaderActivityExternalSyntheticLambda15(
    private val activity: ReaderActivity,
    private val mangaId: Long,
    private val chapterId: Long,
) : () -> Any? {
    override fun invoke(): Any? {
        activity.viewModel.setSeriesInterstitialState(null)
        activity.startActivity(ReaderActivity.newIntent(activity, mangaId, chapterId, activity.seriesId))
        activity.finish()
        return Unit
    }
}
