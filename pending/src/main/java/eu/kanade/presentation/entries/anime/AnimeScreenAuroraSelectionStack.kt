/*
 * Provides one composable lambda class for two selection bottom bars. Each constructor records the
 * inputs of one bar and sets kind, and invoke forwards the stored values to the matching
 * composable. Fields are shared between the two layouts with different meanings, so the novel
 * constructor stores its callbacks in a shifted order that invoke has to unpack the same way. The
 * untyped fields are turned back into parameter types by an unchecked generic cast, so a mismatch
 * only shows up where the value is used.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import eu.kanade.presentation.entries.novel.AuroraNovelSelectionBottomStack
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Selection bottom bar: kind 0 shows the episode stack, kind 1 the novel stack
internal class AnimeScreenAuroraSelectionStack : Function2<Composer, Int, Unit> {
    private var items: List<*>
    /**
     * Holds the episode bar's callback3, a Function2, for kind 0, and the novel bar's Set for kind
     * 1.
     */
    private var setOrCallback: Any?
    private var flag: Boolean
    private var callback0: () -> Unit
    private var callback1: () -> Unit
    private var callback2: () -> Unit
    /**
     * These untyped slots hold Function2 values for kind 0, but for kind 1 callback4 to callback6
     * hold the novel bar's fifth to seventh callbacks.
     */
    private var callback4: Function<*>
    private var callback5: Function<*>
    private var callback6: Function<*>
    private var callback7: Function1<*, *>
    private var callback8: Function<*>
    private var callback9: Function1<*, *>
    private var scale: Float
    private var modifier: Modifier
    /**
     * Equals 0 for the episode constructor and 1 for the novel constructor; invoke sends every
     * value other than 0 to the novel bar.
     */
    private var kind: Int

    /**
     * Builds the episode bar variant. callback3 goes into setOrCallback, and every other argument
     * goes into the field with the same name.
     */
    constructor(
        items: List<*>,
        callback0: () -> Unit,
        callback1: () -> Unit,
        callback2: () -> Unit,
        callback3: Function2<*, *, *>,
        callback4: Function2<*, *, *>,
        callback5: Function2<*, *, *>,
        callback6: Function2<*, *, *>,
        callback7: Function1<*, *>,
        callback8: Function2<*, *, *>,
        callback9: Function1<*, *>,
        scale: Float,
        flag: Boolean,
        modifier: Modifier,
        i: Int
    ) {
        this.kind = 0
        this.items = items
        this.callback0 = callback0
        this.callback1 = callback1
        this.callback2 = callback2
        this.setOrCallback = callback3
        this.callback4 = callback4
        this.callback5 = callback5
        this.callback6 = callback6
        this.callback7 = callback7
        this.callback8 = callback8
        this.callback9 = callback9
        this.scale = scale
        this.flag = flag
        this.modifier = modifier
    }

    /**
     * Builds the novel bar variant: callback3 is stored in callback7, callback4 in callback9,
     * callback5 to callback7 in callback4 to callback6, and callback8 in callback8.
     */
    constructor(
        items: ArrayList<*>,
        set: Set<*>,
        flag: Boolean,
        callback0: () -> Unit,
        callback1: () -> Unit,
        callback2: () -> Unit,
        callback3: Function1<*, *>,
        callback4: Function1<*, *>,
        callback5: Function1<*, *>,
        callback6: Function0<*>,
        callback7: Function0<*>,
        callback8: Function1<*, *>,
        scale: Float,
        modifier: Modifier,
        i: Int
    ) {
        this.kind = 1
        this.items = items
        this.setOrCallback = set
        this.flag = flag
        this.callback0 = callback0
        this.callback1 = callback1
        this.callback2 = callback2
        this.callback7 = callback3
        this.callback9 = callback4
        this.callback4 = callback5
        this.callback5 = callback6
        this.callback6 = callback7
        this.callback8 = callback8
        this.scale = scale
        this.modifier = modifier
    }

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Picks the composable from kind; the two branches read the same fields in different
        // orders.
        when (kind) {
            0 -> {
                // The caller's changed mask is not forwarded; a fixed value of 1 passed through
                // updateChangedFlags is used instead.
                AuroraEpisodeSelectionBottomStack(
                    items.cast(),
                    callback0,
                    callback1,
                    callback2,
                    setOrCallback.cast(),
                    callback4.cast(),
                    callback5.cast(),
                    callback6.cast(),
                    callback7.cast(),
                    callback8.cast(),
                    callback9.cast(),
                    scale,
                    flag,
                    modifier,
                    composer,
                    updateChangedFlags(1)
                )
            }
            else -> {
                // Reads the fields in the order the novel constructor filled them, which restores
                // that constructor's argument order: callback7, callback9, callback4, callback5,
                // callback6, callback8.
                AuroraNovelSelectionBottomStack(
                    items.cast(),
                    setOrCallback.cast(),
                    flag,
                    callback0,
                    callback1,
                    callback2,
                    callback7.cast(),
                    callback9.cast(),
                    callback4.cast(),
                    callback5.cast(),
                    callback6.cast(),
                    callback8.cast(),
                    scale,
                    modifier,
                    composer,
                    updateChangedFlags(1)
                )
            }
        }
    }
}

// Casts a stored value to the parameter type expected at the call site
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.cast(): T = this as T
