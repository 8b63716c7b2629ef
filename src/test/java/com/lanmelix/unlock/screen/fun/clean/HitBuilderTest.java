/*
 * Checks that HitBuilder stores each item field under a short key and that getPrefixedParams puts
 * the prefix before every key, so "pr1" and "nm" give "pr1nm". It also checks that toString lists
 * all six entries in alphabetical key order.
 */
package com.lanmelix.unlock.screen.fun.clean;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Map;

public class HitBuilderTest {
    @Test
    public void itemParametersStandUnderTheirKeysAndCanBePrefixed() {
        HitBuilder item = new HitBuilder().setId("sku-1").setName("Theme").setPrice(1.5).setPosition(2)
                .setCustomMetric(3, 7).setCustomDimension(2, "x");
        Map<String, String> prefixed = item.getPrefixedParams("pr1");
        assertEquals("Theme", prefixed.get("pr1nm"));
        assertEquals("7", prefixed.get("pr1cm3"));
        assertEquals("x", prefixed.get("pr1cd2"));
        assertEquals(6, prefixed.size());
        assertEquals("{cd2=x, cm3=7, id=sku-1, nm=Theme, pr=1.5, ps=2}", item.toString());
    }
}
