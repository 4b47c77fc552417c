/*
 * Pairs a string key with a value of any type, using the platform Pair class.
 */
package app.popinfo;

import android.util.Pair;

public class KeyValuePair extends Pair<String, Object> {
    public KeyValuePair(String first, Object second) {
        super(first, second);
    }
}
