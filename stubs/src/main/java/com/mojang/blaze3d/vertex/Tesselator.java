/* Stand-in for the game's Tesselator: hands out the one BufferBuilder and ends its batch, drawing nothing. */
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();

    /** getInstance */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    /** getBuilder */
    public BufferBuilder m_85915_() {
        return builder;
    }

    /** end: the batch is dropped. */
    public void m_85914_() {
        builder.end();
    }
}
