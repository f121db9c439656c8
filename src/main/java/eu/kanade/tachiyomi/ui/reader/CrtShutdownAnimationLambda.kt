package eu.kanade.tachiyomi.ui.reader

import kotlinx.coroutines.CoroutineScope

// Suspend block run by the CRT shutdown animation.
internal suspend fun CoroutineScope.openCrtShutdownAnimationLambda() {
}
