/*
 * Window insets listener that applies ReaderActivity.applyInsetsPadding with fixed top, bottom and
 * side flags. It returns the insets unchanged, so they are passed on unconsumed.
 */
package eu.kanade.tachiyomi.ui.reader

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class ReaderActivityExternalSyntheticLambda2(
    activity: ReaderActivity,
    private val padTop: Boolean,
    private val padBottom: Boolean,
    private val padSides: Boolean,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        ReaderActivity.applyInsetsPadding(view, insets, padTop, padBottom, padSides)
        return insets
    }
}
