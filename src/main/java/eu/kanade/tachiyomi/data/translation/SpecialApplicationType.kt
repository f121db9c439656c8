/*
 * Gives Injekt a full generic type token for resolving Application.
 */
package eu.kanade.tachiyomi.data.translation

import android.app.Application
import uy.kohesive.injekt.api.FullTypeReference

class SpecialApplicationType : FullTypeReference<Application>()
