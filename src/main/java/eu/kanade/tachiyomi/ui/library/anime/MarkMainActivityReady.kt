/*
 * Flags the hosting MainActivity as ready once loading finishes; other contexts are ignored.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context

import eu.kanade.tachiyomi.ui.main.MainActivity

fun markMainActivityReady(
    context: Context,
    isLoading: Boolean,
) {
    if (!isLoading) (context as? MainActivity)?.ready = true
}
