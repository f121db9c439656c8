package priverix.core.migration

import uy.kohesive.injekt.Injekt

/**
 * What a migration runs with; in a [dryrun] nothing should be changed.
 */
class MigrationContext(val dryrun: Boolean) {

    inline fun <reified T> get(): T? {
        return Injekt.getInstanceOrNull(T::class.java)
    }
}
