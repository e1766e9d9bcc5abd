/* Stand-in for the game's BufferBuilder: vertices are accepted between begin and the tesselator's end, then dropped. */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder {
    private boolean building;

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        building = true;
    }

    /** vertex */
    public BufferBuilder m_252986_(Matrix4f pose, float x, float y, float z) {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        return this;
    }

    /** color */
    public BufferBuilder m_85950_(float red, float green, float blue, float alpha) {
        return this;
    }

    /** uv */
    public BufferBuilder m_7421_(float u, float v) {
        return this;
    }

    /** endVertex */
    public void m_5752_() {
    }

    /** Ends the batch begun; what was built is dropped. */
    void end() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
    }
}
