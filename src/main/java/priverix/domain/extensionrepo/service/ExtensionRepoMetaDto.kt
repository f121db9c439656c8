/*
 * Serializable wrapper that nests the repository details under a meta field.
 */
package priverix.domain.extensionrepo.service

import kotlinx.serialization.Serializable

@Serializable
data class ExtensionRepoMetaDto(
    val meta: ExtensionRepoDto,
)
