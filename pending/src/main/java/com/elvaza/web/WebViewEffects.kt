package com.elvaza.web

import android.webkit.WebView
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import dev.chrisbanes.haze.HazeSourceNode
import eu.belrabex.pagecurl.page.PageCurlState
import kotlinx.coroutines.coroutineScope
import me.saket.swipe.DraggableNode
import me.saket.swipe.SwipeableActionsState

/**
 * Collects web content from the provided [WebViewState] snapshot flow and loads it into the
 * associated [WebView].
 */
internal suspend fun collectWebContent(
    state: WebViewState,
    view: WebView,
) {
    // snapshotFlow emits only when content changes by equality, so assigning an equal value again
    // does not reload the page.
    snapshotFlow { state.content }.collect(WebContentCollector(view))
}

/**
 * Collects lifecycle state changes and updates the Haze source node accordingly.
 */
internal suspend fun collectLifecycleState(
    lifecycleOwner: LifecycleOwner,
    hazeSourceNode: HazeSourceNode,
) {
    lifecycleOwner.lifecycle.currentStateFlow.collect {
        // Valid only while the owner is STARTED or RESUMED. CREATED or DESTROYED invalidates the
        // node.
        hazeSourceNode.updateIsValid(it.isAtLeast(Lifecycle.State.STARTED))
    }
}

/**
 * Runs a user-input drag on [state] and calls [onDragStopped], if any, once it ends.
 */
internal suspend fun dragAndStop(
    state: DraggableState,
    onDragStopped: (() -> Unit)?,
) {
    // The empty block ends the drag at once. The call suspends until it holds the mutator at
    // user-input priority, and if it is cancelled onDragStopped is not reached.
    state.drag(MutatePriority.UserInput) {}
    onDragStopped?.invoke()
}

/**
 * Snaps the page curl [state] to the page returned by [current].
 */
internal suspend fun snapToCurrent(
    state: PageCurlState,
    current: () -> Int,
) {
    state.snapTo(current())
}

/**
 * Handles drag input for [node] while it is enabled.
 */
internal suspend fun PointerInputScope.handleDragInput(
    node: DraggableNode,
) {
    // A disabled node handles no input. coroutineScope waits for every job processDragInput starts
    // before returning.
    if (!node.enabled) {
        return
    }
    coroutineScope {
        node.processDragInput(this@handleDragInput, this)
    }
}

/**
 * Animates the swipe offset of [state] back to zero over 400 ms, dragging along the way.
 */
internal suspend fun DragScope.animateOffsetToZero(
    state: SwipeableActionsState,
) {
    Animatable(state.offsetState.value).animateTo(
        targetValue = 0f,
        animationSpec = tween(durationMillis = 400),
    ) {
        // dragBy takes a delta. With the offset at 100 and the animated value at 80, it drags by
        // -20.
        dragBy(value - state.offsetState.value)
    }
}
