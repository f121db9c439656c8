package eu.kanade.domain.source.interactor

import eu.kanade.domain.source.model.IncognitoPolicy

/**
 * Whether a source is read in incognito: the global switch, an extension the user marked incognito,
 * or an NSFW source under the NSFW policy.
 */
object IncognitoStateLogic {
    fun resolve(
        globalIncognitoMode: Boolean,
        policy: IncognitoPolicy,
        isNsfwSource: Boolean,
        isIncognitoExtension: Boolean,
    ): Boolean = globalIncognitoMode || isIncognitoExtension || (policy == IncognitoPolicy.NSFW_AUTO && isNsfwSource)
}
