package jp.jallanor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The version rule the start's force-update and terms checks rest on. */
public class VersionUtilTest {
    private static int check(String local, String service) {
        return VersionUtil.INSTANCE.versionCheck(local, service);
    }

    @Test
    public void partsCompareAsNumbersLeftToRight() {
        assertEquals(0, check("1.2.2", "1.2.2"));
        assertEquals(-1, check("1.2.2", "1.10.0"));
        assertEquals(1, check("1.10.0", "1.9.9"));
        assertEquals(-1, check("0", "2"));
    }

    @Test
    public void missingPartsCountAsZero() {
        assertEquals(0, check("1.2", "1.2.0"));
        assertEquals(-1, check("0", "1.0"));
        assertEquals(-1, check("1.2", "1.2.1"));
    }
}
