/*
 * Gives Injekt a concrete type reference for the GetNovelIncognitoState type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.domain.source.novel.interactor.GetNovelIncognitoState
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelIncognitoStateTypeReference : FullTypeReference<GetNovelIncognitoState>()
