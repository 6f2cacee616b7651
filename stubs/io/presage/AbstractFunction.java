// Stand-in for the Ogury SDK's base of a function object, which knows how many arguments it takes.
package io.presage;

public abstract class AbstractFunction {
    private final int arity;

    protected AbstractFunction(int arity) {
        this.arity = arity;
    }
}
