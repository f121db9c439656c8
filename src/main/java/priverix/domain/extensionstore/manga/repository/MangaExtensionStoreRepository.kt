package priverix.domain.extensionstore.manga.repository

import priverix.domain.extensionstore.repository.ExtensionStoreRepository

/** The manga extension stores. */
interface MangaExtensionStoreRepository : ExtensionStoreRepository
