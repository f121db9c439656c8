/*
 * Injekt type reference whose full generic type is GetNovelByUrlAndSourceId, used to look that
 * interactor up by type.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.entries.novel.interactor.GetNovelByUrlAndSourceId
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelByUrlAndSourceIdType : FullTypeReference<GetNovelByUrlAndSourceId>()
