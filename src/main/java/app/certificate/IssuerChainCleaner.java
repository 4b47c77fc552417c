/*
 * Indexes CA certificates by subject when constructed, then finds a certificate's issuer by
 * looking up its issuer name and returning the first candidate whose public key verifies the
 * certificate's signature. The subject-to-certificates map is the only state, and equality and
 * hashing both rest on it.
 */
package app.certificate;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import runtime.KotlinIntrinsics;

/**
 * [ChainCleaner] that indexes CA certificates by subject and finds the issuer of a certificate
 * by verifying its signature against the candidates with a matching subject.
 */
public final class IssuerChainCleaner implements ChainCleaner {

    /**
     * Keys are subject principals; each value is an insertion-ordered set of the CA certificates
     * with that subject.
     */
    public final Map<X500Principal, Set<X509Certificate>> issuerCertificates;

    public IssuerChainCleaner(X509Certificate... caCerts) {
        super();
        KotlinIntrinsics.checkNotNullParameter(caCerts, "caCerts");
        Map<X500Principal, Set<X509Certificate>> map = new LinkedHashMap<>();
        for (X509Certificate entry : caCerts) {
            X500Principal x500Principal = entry.getSubjectX500Principal();
            KotlinIntrinsics.checkNotNullExpressionValue(x500Principal, "caCert.subjectX500Principal");
            // This gets the bucket for the subject or creates it, so several CAs sharing one
            // subject end up under one key.
            Set<X509Certificate> certificate = map.get(x500Principal);
            if (certificate == null) {
                certificate = new LinkedHashSet<>();
                map.put(x500Principal, certificate);
            }
            // The set drops a certificate equal to one already added and keeps constructor order,
            // which is the order findIssuer tries candidates in.
            certificate.add(entry);
        }
        this.issuerCertificates = map;
    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        KotlinIntrinsics.checkNotNullParameter(cert, "cert");
        X500Principal x500Principal = cert.getIssuerX500Principal();
        // No bucket means no CA has the issuer's name as its subject, so there is no issuer.
        Set<X509Certificate> set = this.issuerCertificates.get(x500Principal);
        if (set == null) {
            return null;
        }
        Iterator<X509Certificate> iterator = set.iterator();
        while (iterator.hasNext()) {
            X509Certificate object = iterator.next();
            boolean bl = false;
            try {
                // Any exception, such as a signature that does not match, marks the candidate as
                // not the issuer and moves on. For example, of two CAs sharing one subject under
                // different keys, only the one whose key signed passes.
                cert.verify(object.getPublicKey());
                bl = true;
            }
            catch (Exception exception) {
            }
            if (bl) {
                return object;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        boolean bl = true;
        if (other != this) {
            // Map equality compares keys and set contents, not insertion order.
            if (other instanceof IssuerChainCleaner && KotlinIntrinsics.areEqual(((IssuerChainCleaner)other).issuerCertificates, this.issuerCertificates)) {
                return bl;
            }
            bl = false;
        }
        return bl;
    }

    @Override
    public int hashCode() {
        return this.issuerCertificates.hashCode();
    }
}
