package jp.tjkapp.adfurikunsdk.moviereward

/**
 * An error that a worker reports to its caller.
 */
data class AdfurikunMovieError(val errorType: MovieErrorType) {
    /**
     * The error's only field, and the only detail the caller gets about a failure.
     */
    enum class MovieErrorType {
        PLAYER_ITEM_LOAD_FAILURE,
        PLAYER_ITEM_PLAY_FAILURE,
        NO_AD
    }
}
