/* Stand-in for the game's RenderSystem: render state is accepted and dropped; calls recorded for the render thread are queued and run by the host each frame. */
package com.mojang.blaze3d.systems;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static final Queue<Runnable> QUEUE = new ConcurrentLinkedQueue<>();

    private RenderSystem() {
    }

    /** recordRenderCall: runs at the start of the next frame. */
    public static void recordRenderCall(Runnable call) {
        QUEUE.add(call);
    }

    /** Host hook, called at the start of each frame: runs the calls queued so far, in order. */
    public static void runQueued() {
        Runnable call;
        while ((call = QUEUE.poll()) != null) {
            call.run();
        }
    }

    /** Dropped. */
    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    /** Dropped. */
    public static void setShader(Supplier<ShaderInstance> shader) {
    }
}
