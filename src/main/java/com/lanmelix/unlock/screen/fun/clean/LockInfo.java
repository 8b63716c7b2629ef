/*
 * Exposes a lock's tags, count, level, location, date and whether it is enabled.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface LockInfo {
    Set<String> getTags();
    int getCount();
    int getLevel();
    Location getLocation();
    Date getDate();
    boolean isEnabled();
}
