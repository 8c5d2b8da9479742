package com.anythink.expressad.foundation.d;

/**
 * One stored ad record: id, type, title, show count and first show time.
 */
public class j {
    public String a, b;
    public int c, d;
    public long e;

    public void a(String id) {
        a = id;
    }

    /**
     * Overloads by argument type: a(String) sets the id, a(int) sets the type and a(long) sets the
     * time.
     */
    public void a(int type) {
        c = type;
    }

    public void b(String title) {
        b = title;
    }

    // CClosure2 calls this while filling a record; nothing is known to depend on it.
    public void f() {
    }

    public void c(int count) {
        d = count;
    }

    public void a(long time) {
        e = time;
    }
}
