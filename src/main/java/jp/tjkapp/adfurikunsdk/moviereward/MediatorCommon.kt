package jp.tjkapp.adfurikunsdk.moviereward

/**
 * What the mediator shares with its light ad workers: the ad unit's settings from the server.
 */
class MediatorCommon(var mGetInfo: GetInfo? = null)

/**
 * Any level may be null, and the MediatorCommon itself may be absent.
 */
class GetInfo(var adInfo: AdInfo? = null)

/**
 * How an impression is measured: [vimpPixelRate] % of the ad on screen for [vimpDisplayTime] ms,
 * checked every [vimpTimerInterval] ms.
 */
class AdInfo(var vimpPixelRate: Int, var vimpDisplayTime: Long, var vimpTimerInterval: Long)
