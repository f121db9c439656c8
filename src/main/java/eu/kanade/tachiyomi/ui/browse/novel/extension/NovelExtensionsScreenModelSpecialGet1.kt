/*
 * Gives Injekt's full type reference for NovelExtensionManager a short alias.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import uy.kohesive.injekt.api.FullTypeReference

internal typealias NovelExtensionManagerTypeReference =
  FullTypeReference<NovelExtensionManager>
