/*
 * Adds no members, so implementers take on only the contract of the extended interface.
 */
package app.auth;

public interface SignInApiOptions extends d3.a_2.f_2 {
}
