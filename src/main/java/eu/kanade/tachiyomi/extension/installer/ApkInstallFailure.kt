/*
 * A closed set of install failure reasons, each with a readable message.
 */
package eu.kanade.tachiyomi.extension.installer

/** Why an install failed. */
sealed class ApkInstallFailure {
    abstract val message: String

    data class Unknown(override val message: String) : ApkInstallFailure()
}
