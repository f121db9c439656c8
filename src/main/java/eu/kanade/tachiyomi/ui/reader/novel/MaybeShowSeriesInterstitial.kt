/*
 * Sets the series interstitial state only when one resolves, and a null result changes nothing.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal suspend fun NovelReaderScreenModel.maybeShowSeriesInterstitial() {
    val interstitialState = resolveSeriesInterstitialState() ?: return
    setSeriesInterstitialState(interstitialState)
}
