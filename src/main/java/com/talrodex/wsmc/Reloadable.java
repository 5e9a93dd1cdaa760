package com.talrodex.wsmc;

public interface Reloadable {
    /**
     * Reloads the implementer's content when asked by a click.
     */
    void reload();
}
