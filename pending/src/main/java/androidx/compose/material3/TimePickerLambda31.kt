/*
 * Restarts either CircularLayout or CumulativeStorage with captured arguments, chosen by which
 * constructor built it. The content field holds a composable lambda for the first and a list for
 * the second, and the radius float is passed to both. invoke casts content back, casts its first
 * argument to Composer, ignores the second and returns Unit.
 */
package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import eu.kanade.presentation.more.storage.CumulativeStorageKt

// classId 0 restarts CircularLayout, any other value restarts CumulativeStorage.
class TimePickerLambda31 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val modifier: Modifier
    val radius: Float
    val content: Any?

    constructor(
        modifier: Modifier,
        f: Float,
        composableLambdaImpl: ComposableLambdaImpl,
        unused: Int
    ) {
        // The trailing Int is not stored; on restart the flags are the constant 433 rather than
        // anything captured.
        this.classId = 0
        this.modifier = modifier
        this.radius = f
        this.content = composableLambdaImpl
    }

    constructor(
        list: List<*>,
        modifier: Modifier,
        f: Float,
        unused: Int
    ) {
        // Stored with classId 1, so content must be a list when invoke casts it.
        this.classId = 1
        this.content = list
        this.modifier = modifier
        this.radius = f
    }

    override fun invoke(composerObj: Any?, changedObj: Any?): Any? {
        when (this.classId) {
            0 -> {
                val impl = this.content as ComposableLambdaImpl
                val composer = composerObj as Composer
                TimePickerKt.CircularLayout(
                    this.modifier,
                    this.radius,
                    impl,
                    composer,
                    Updater.updateChangedFlags(433)
                )
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = this.content as List<Nothing>
                val composer = composerObj as Composer
                CumulativeStorageKt.CumulativeStorage(
                    list,
                    this.modifier,
                    this.radius,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }
        }
    }
}
