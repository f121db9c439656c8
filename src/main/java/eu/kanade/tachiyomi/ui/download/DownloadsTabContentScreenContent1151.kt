/*
 * No-argument action that casts its receiver to Navigator and pops the current screen.
 */
package eu.kanade.tachiyomi.ui.download

import cafe.adriel.voyager.navigator.Navigator

@Suppress("unused")
private class DownloadsTabContentScreenContent1151(
    private val `receiver`: Any,
) : Function0<Unit> {
    override fun invoke() {
        (`receiver` as Navigator).pop()
    }
}
