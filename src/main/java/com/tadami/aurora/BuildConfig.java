package com.tadami.aurora;

/** Build constants of this build (version 0.56.1). */
public final class BuildConfig {
    public static final String RELEASE_URL = "https://github.com/example-dev/example-app/releases/tag/v0.56.1";

    private BuildConfig() {
    }
}
