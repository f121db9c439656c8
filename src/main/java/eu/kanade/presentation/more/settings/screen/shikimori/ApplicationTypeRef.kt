/*
 * Subclassing FullTypeReference gives Injekt a full type token for Application lookups.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import android.app.Application

import uy.kohesive.injekt.api.FullTypeReference

class ApplicationTypeRef : FullTypeReference<Application>()
