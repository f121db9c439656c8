package priverix.domain.extensionstore.anime.repository

import priverix.domain.extensionstore.repository.ExtensionStoreRepository

/** The anime extension stores. */
interface AnimeExtensionStoreRepository : ExtensionStoreRepository
