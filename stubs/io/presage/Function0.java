// Stand-in for the Ogury SDK's function type with no argument.
package io.presage;

public interface Function0<R> {
    R invoke();
}
