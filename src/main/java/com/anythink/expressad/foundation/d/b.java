package com.anythink.expressad.foundation.d;

/**
 * A shown ad: its unit id, its id, its type and its title.
 */
public class b {
    private final String a, b, d;
    private final int c;

    /**
     * The argument order differs from the field letters: type goes to c and title goes to d.
     */
    public b(String unitId, String id, int type, String title) {
        a = unitId;
        b = id;
        c = type;
        d = title;
    }

    public String O() {
        return a;
    }

    public String aX() {
        return b;
    }

    public int ar() {
        return c;
    }

    public String as() {
        return d;
    }
}
