// Stand-in for the Ogury SDK's shortcut description: its id, its label and the args of its content.
package io.presage;

public final class ShortcutParams {
    private final String identifier;
    private final String label;
    private final String args;

    public ShortcutParams(String identifier, String label, String args) {
        this.identifier = identifier;
        this.label = label;
        this.args = args;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLabel() {
        return label;
    }

    public String getArgs() {
        return args;
    }
}
