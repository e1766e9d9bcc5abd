/* Stand-in for the game's DefaultVertexFormat: the vertex layouts the mod draws with. */
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat("position, color");
    /** POSITION_TEX */
    public static final VertexFormat f_85817_ = new VertexFormat("position, texture");

    private DefaultVertexFormat() {
    }
}
