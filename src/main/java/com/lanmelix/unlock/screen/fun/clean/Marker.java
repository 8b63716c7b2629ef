package com.lanmelix.unlock.screen.fun.clean;

/**
 * Empty marker interface; it declares no methods.
 */
public interface Marker {

}
