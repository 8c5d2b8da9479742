package com.teltavel.engine;

/** Reads back what the engine stand-in (stubs/native/mod.c) was given. */
public class EngineProbe {
    static {
        Mod.class.getName();
    }

    /** frames, renders, commands, last command, view width, view height, graphics contexts */
    public static native int[] counts();

    /** touch count, then device, sensor, pointer id, down (1/0), x, y of the last touch */
    public static native int[] lastTouch();
}
