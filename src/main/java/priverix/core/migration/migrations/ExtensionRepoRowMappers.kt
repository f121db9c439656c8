package priverix.core.migration.migrations

import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.model.ExtensionStore
import priverix.domain.extensionstore.toLegacyExtensionStore

/** One legacy `extension_repos` row of the manga database. */
internal val repoRowMapper: (String, String, String?, String, String) -> ExtensionRepo =
    { baseUrl, name, shortName, website, fingerprint -> ExtensionRepo(baseUrl, name, shortName, website, fingerprint, null) }

/** One legacy `extension_repos` row of the anime database. */
internal val animeRepoRowMapper: (String, String, String?, String, String) -> ExtensionRepo = repoRowMapper

/** One `novel_extension_repos` row, already as the store it becomes. */
internal val novelRepoRowMapper: (String, String, String?, String, String) -> ExtensionStore =
    { baseUrl, name, shortName, website, fingerprint ->
        repoRowMapper(baseUrl, name, shortName, website, fingerprint).toLegacyExtensionStore()
    }
