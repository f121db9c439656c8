/*
 * Restarts either TimeSelector or AppBarTitle with captured arguments, depending on which
 * constructor built it. Both constructors fill the same six fields but put different values in
 * them, so what a field means depends on classId. invoke casts value and target back to the types
 * its branch expects, casts its first argument to Composer and ignores the second.
 */
package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import eu.kanade.presentation.components.AppBarKt

// classId 0 restarts TimeSelector, any other value restarts AppBarTitle.
class TimePickerLambda28 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val modifier: Modifier
    val currentPage: Int
    val value: Any?
    val index: Int
    val target: Any?
    val changed: Int

    constructor(
        modifier: Modifier,
        i: Int,
        timePickerState: TimePickerState,
        i2: Int,
        timePickerColors: TimePickerColors,
        i3: Int
    ) {
        this.classId = 0
        this.modifier = modifier
        this.currentPage = i
        this.value = timePickerState
        this.index = i2
        this.target = timePickerColors
        this.changed = i3
    }

    constructor(
        str: String?,
        modifier: Modifier,
        str2: String?,
        i: Int,
        i2: Int,
        i3: Int
    ) {
        // In this overload the Int fields do different jobs than for TimeSelector. currentPage
        // goes to AppBarTitle as its fourth argument, index is the source of the flags, and
        // changed is passed on unchanged as the last argument.
        this.classId = 1
        this.value = str
        this.modifier = modifier
        this.target = str2
        this.currentPage = i
        this.index = i2
        this.changed = i3
    }

    override fun invoke(composerObj: Any?, changedObj: Any?): Any? {
        // Any nonzero classId takes this branch; only the first constructor leads to TimeSelector.
        if (this.classId != 0) {
            val str = this.value as String?
            val str2 = this.target as String?
            val composer = composerObj as Composer
            // An index of 4 gives flags built from 5.
            val updateChangedFlags = Updater.updateChangedFlags(this.index or 1)
            AppBarKt.AppBarTitle(
                str,
                this.modifier,
                str2,
                this.currentPage,
                composer,
                updateChangedFlags,
                this.changed
            )
            return Unit
        } else {
            // value and target hold the state and colors only when the first constructor set
            // classId 0.
            val state = this.value as TimePickerState
            val colors = this.target as TimePickerColors
            val composer = composerObj as Composer
            val updateChangedFlags = Updater.updateChangedFlags(this.changed or 1)
            TimePickerKt.TimeSelector_SAnMeKU(
                this.modifier,
                this.currentPage,
                state,
                this.index,
                colors,
                composer,
                updateChangedFlags
            )
            return Unit
        }
    }
}
