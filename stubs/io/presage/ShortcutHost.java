// Stand-in for the Ogury SDK's type of the screen that hosts a shortcut's content.
package io.presage;

public interface ShortcutHost {
}
