package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Options that the app sets for every ad network.
 */
object AdfurikunMovieOptions {
    /** Whether the user consents to personalised ads; handed to each ad network's consent setting. */
    var hasUserConsent = false
}
