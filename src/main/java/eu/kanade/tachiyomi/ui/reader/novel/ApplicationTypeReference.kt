/*
 * Injekt type token used to look up the Application instance by its full generic type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.app.Application
import uy.kohesive.injekt.api.FullTypeReference

internal class ApplicationTypeReference : FullTypeReference<Application>()
