// Stand-in for the Ogury SDK's function type with one argument.
package io.presage;

public interface Function1<P, R> {
    R invoke(P p);
}
