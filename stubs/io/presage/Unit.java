// Stand-in for the Ogury SDK's "no value" result of a function.
package io.presage;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
