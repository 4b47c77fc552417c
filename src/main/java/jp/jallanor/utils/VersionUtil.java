package jp.jallanor.utils;

import java.util.List;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class VersionUtil {
    public static final VersionUtil INSTANCE = new VersionUtil();

    private VersionUtil() {
    }

    /**
     * Returns 0 for equal, -1 when local is lower, and 1 otherwise. Parts compare as integers, so
     * "1.10" vs "1.9" gives 1. A missing part counts as 0, so "1.2" vs "1.2.0" gives 0 and "1.2" vs
     * "1.2.1" gives -1. A non-numeric part throws NumberFormatException.
     */
    public final int versionCheck(String localVersion, String serviceVersion) {
        Intrinsics.checkNotNullParameter(localVersion, "localVersion");
        Intrinsics.checkNotNullParameter(serviceVersion, "serviceVersion");
        if (Intrinsics.areEqual(localVersion, serviceVersion)) {
            return 0;
        }
        List localList = StringsKt.split(localVersion, new String[]{"."}, false, 0);
        List serviceList = StringsKt.split(serviceVersion, new String[]{"."}, false, 0);
        int size = Math.max(localList.size(), serviceList.size());
        for (int i = 0; i < size; i++) {
            String localPart = (String) CollectionsKt.getOrNull(localList, i);
            int localNumber = localPart != null ? Integer.parseInt(localPart) : 0;
            String servicePart = (String) CollectionsKt.getOrNull(serviceList, i);
            int serviceNumber = servicePart != null ? Integer.parseInt(servicePart) : 0;
            if (localNumber < serviceNumber) {
                return -1;
            }
            if (localNumber > serviceNumber) {
                return 1;
            }
        }
        return 0;
    }
}
