/*
 * Gives Injekt's full type reference for Application a short alias.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import android.app.Application
import uy.kohesive.injekt.api.FullTypeReference

internal typealias ApplicationTypeReference = FullTypeReference<Application>
