// Merged non-SDK pieces that stood in PopinfoHelper.kt: overrides of obfuscated library interfaces
// (measurement zza, okhttp CookieJar, Glide transcoder, a logger) and kotlinx-coroutines Symbol
// markers, from the supertypes "p2_2, f1.c_2, j_2, x1.c_2" of
// "open class PopinfoHelper() : p2_2, ObjectConstructor<Any>, f1.c_2, j_2, x1.c_2". Nothing in the
// app calls them, so this file stays out of the build (README, "Left out of the build"); the SDK
// part is in PopinfoHelper.kt.
package app.core

    override fun zza(): Any {
        val flags = s2_2.b
        return com.google.android.gms.internal.measurement.i_2.s.zza().i()
    }




    override fun d(url: na.p_2, cookies: List<*>) {

    }

    /**
     * a always returns an empty list and d discards its input.
     */
    override fun a(url: na.p_2): List<*> = emptyList<Any>()


    override fun b(p: l1.i_2, p1: j1.d_2): l1.i_2 {
        return p
    }

    override fun c(tag: String, message: String) {
        Log.d(tag, message)
    }


        @JvmField
        val emptyMarker = q_2("EMPTY")

        @JvmField
        val offerSuccessMarker = q_2("OFFER_SUCCESS")

        @JvmField
        val offerFailedMarker = q_2("OFFER_FAILED")

        @JvmField
        val pollFailedMarker = q_2("POLL_FAILED")

        @JvmField
        val nullMarker = q_2("NULL")
