/*
 * Captures the full type of TrackEpisode so Injekt can use it as a key.
 */
package eu.kanade.domain

import eu.kanade.domain.track.anime.interactor.TrackEpisode

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory112 :
    FullTypeReference<TrackEpisode>()
