/*
 * Pins BackupPreferences as a full generic type reference for Injekt lookups.
 */
package eu.kanade.tachiyomi.data.backup.create

import tachiyomi.domain.backup.service.BackupPreferences
import uy.kohesive.injekt.api.FullTypeReference

class BackupPreferencesTypeReference : FullTypeReference<BackupPreferences>()
