/*
 * Builds Firebase Dynamic Links around an app deep link. buildDynamicLongLink assembles the long
 * link from a fixed domain prefix, Android and iOS package parameters with fallback URLs, and an
 * optional social title. buildDynamicShortLink sends that long link to the Firebase shortening
 * request and suspends until a listener fires. Success comes back as Result.Success with the short
 * link text, and a request failure comes back as Result.Error with the exception's string rather
 * than as a thrown exception.
 */
package jp.jallanor.utils

import android.net.Uri

import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 短縮Linkへの変換用
 *
 */
suspend fun buildDynamicShortLink(uri: Uri, st: String? = null): Result<String> {
    return suspendCoroutine { continuation ->
        val request = FirebaseDynamicLinks.getInstance().createDynamicLink()
        val longUri = Uri.parse(buildDynamicLongLink(uri, st))
        request.setLongLink(longUri)
        // Doing Req
        request.buildShortDynamicLink()
            .addOnSuccessListener { didSuccess ->
                continuation.resume(
                    Result.Success(
                        didSuccess.getShortLink()
                            .toString()
                    )
                )
            }
            .addOnFailureListener { exception ->
                continuation.resume(Result.Error(exception.toString()))
            }
    }
}

/**
 * ロングリンクへの変換用
 *
 */
fun buildDynamicLongLink(deepLink: Uri, st: String? = null): String {
    val request = FirebaseDynamicLinks.getInstance().createDynamicLink()
    // Setting domain URI prefix
    request.setDomainUriPrefix("https://links.theater.example")
    // Setting Android parameters
    request.setAndroidParameters(
        DynamicLink.AndroidParameters.Builder("com.example.theaterapp")
            .setFallbackUrl(Uri.parse("https://www.theater.example/app/"))
            .build()
    );
    request.setIosParameters(
        DynamicLink.IosParameters.Builder("com.example.theaterapp")
            .setFallbackUrl(Uri.parse("https://www.theater.example/app/"))
            .build()
    );
    // Social meta tags are added only when st is non-null, and they carry just the title.
    st?.let {
        request.setSocialMetaTagParameters(
            DynamicLink.SocialMetaTagParameters.Builder()
                .setTitle(it).build()
        );
    }
    request.setLink(deepLink)
    val tgt = request.buildDynamicLink()
    // ofl is appended to the built URI, and the whole string is URL-decoded, so percent-encoded
    // parts such as "%3A" in the embedded deep link come back as ":".
    return URLDecoder.decode(
        "${tgt.uri}&ofl=https://www.theater.example/app/",
        StandardCharsets.UTF_8.name()
    )
}
