// Stand-in for AndPermission's Rationale (com.yanzhenjie.permission), which no registry serves
// here.
package com.yanzhenjie.permission;

/**
 * A request held back while the user reads why it is needed.
 */
public interface Rationale {
    /** Asks the system again. */
    void resume();

    /** Gives up: the permissions still missing are reported refused. */
    void cancel();
}
