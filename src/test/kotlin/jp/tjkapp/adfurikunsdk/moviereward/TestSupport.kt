package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/** A listener that records each call: the method's name in [names], its arguments in [args]. */
class Recorder {
    val names = mutableListOf<String>()
    val args = mutableListOf<List<Any?>>()

    /**
     * Every call returns null, so only listener methods returning void or an object type can be
     * recorded; a primitive return throws on unboxing.
     */
    inline fun <reified T> listener(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, arguments ->
            names += method.name
            // A method without parameters gets null arguments, recorded as an empty list.
            args += arguments?.toList() ?: emptyList()
            null
        } as T

    /**
     * Gives the first call's arguments; a name never called throws, since indexOf gives -1.
     */
    fun argsOf(name: String): List<Any?> = args[names.indexOf(name)]
}

fun newActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

fun Activity.content(): ViewGroup = findViewById<ViewGroup>(android.R.id.content)!!

/** Runs what the main looper has due within the next [ms] milliseconds. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Every value is put as a String, so options read as numbers must be parsed by the code under
 * test.
 */
fun bundle(vararg options: Pair<String, String>) = Bundle().apply { options.forEach { putString(it.first, it.second) } }
