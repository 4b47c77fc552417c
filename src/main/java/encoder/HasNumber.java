/*
 * Lets an implementing type report a single int number.
 */
package encoder;

public interface HasNumber {
    int getNumber();
}
