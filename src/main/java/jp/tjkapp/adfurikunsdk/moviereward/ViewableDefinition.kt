package jp.tjkapp.adfurikunsdk.moviereward

/**
 * A view counts as seen once at least [pixelRate] % of its area has been on screen for
 * [displayTime] ms, checked every [timerInterval] ms.
 */
class ViewableDefinition(val pixelRate: Int, val displayTime: Long, val timerInterval: Long)
