// Stand-in for the support library's pager adapter, under the member names that LockScreenView uses.
package android.support.v4.view;

import android.view.View;

public abstract class u2c9u2c9u2c9 {
    /** Number of pages. */
    public abstract int ˇ();

    /** Adds the page at position to container and returns its key object. */
    public abstract Object ˇ(View container, int position);

    /** Removes the page at position from container. */
    public abstract void ˇˇ(View container, int position);

    /** Whether view is the page of the key object. */
    public abstract boolean ˇ(View view, Object object);
}
