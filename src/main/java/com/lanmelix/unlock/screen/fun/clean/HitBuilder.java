/*
 * Collects string key-value parameters in one map through chainable setters. Each setter stores
 * its value under a fixed short key, or under a key built from an index by ParameterKeys. toString
 * renders the whole map through ParameterText.format. getPrefixedParams returns a copy with every
 * key prefixed, so entries from several builders can sit side by side in one map.
 */
package com.lanmelix.unlock.screen.fun.clean;

import com.google.android.gms.analytics.ParameterKeys;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ParameterText;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilder {
    /**
     * Package-private, so code in the same package can read or change entries directly. A later
     * set with the same key replaces the earlier value.
     */
    Map<String, String> params = new HashMap<String, String>();

    /**
     * Null names are rejected by the precondition check. Null values are passed to HashMap, which
     * accepts them.
     */
    private void setParam(String name, String value) {
        Preconditions.checkNotNull(name, "Name should be non-null");
        this.params.put(name, value);
    }

    @Override
    public final String toString() {
        return ParameterText.format(this.params);
    }

    /**
     * Double.toString gives "9.99" for 9.99 and "10.0" for 10.
     */
    public final HitBuilder setPrice(double value) {
        setParam("pr", Double.toString(value));
        return this;
    }

    public final HitBuilder setPosition(int position) {
        setParam("ps", Integer.toString(position));
        return this;
    }

    /**
     * Each index gets its own key, so setting the same index twice keeps only the last value.
     */
    public final HitBuilder setCustomMetric(int index, int value) {
        setParam(ParameterKeys.customMetric(index), Integer.toString(value));
        return this;
    }

    public final HitBuilder setCustomDimension(int index, String value) {
        setParam(ParameterKeys.customDimension(index), value);
        return this;
    }

    public final HitBuilder setId(String value) {
        setParam("id", value);
        return this;
    }

    public final HitBuilder setQueueTime(int value) {
        setParam("qt", Integer.toString(value));
        return this;
    }

    public final HitBuilder setName(String value) {
        setParam("nm", value);
        return this;
    }

    public final HitBuilder setBrand(String value) {
        setParam("br", value);
        return this;
    }

    public final HitBuilder setCategory(String value) {
        setParam("ca", value);
        return this;
    }

    public final HitBuilder setVariant(String value) {
        setParam("va", value);
        return this;
    }

    public final HitBuilder setCouponCode(String value) {
        setParam("cc", value);
        return this;
    }

    /**
     * Builds a new map on each call and leaves the builder's own map unchanged. With prefix "pr1"
     * and entry "nm" -> "Shirt", the result holds "pr1nm" -> "Shirt".
     */
    public final Map<String, String> getPrefixedParams(String prefix) {
        Map<String, String> newMap = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            newMap.put(prefix + entry.getKey(), entry.getValue());
        }
        return newMap;
    }
}
