/*
 * Holds the chat display settings in static fields and stores them as one JSON object in
 * config/gravitychat.cfg. load copies each key into its field. save writes all six back, clears
 * dirty and, when a chat screen helper exists, refreshes the open chat screen so the new values
 * take effect.
 */
package com.elvelix.chat.message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.FileWriter;

public class ChatConfig {
    public static int width = 300;
    public static int height = 140;
    public static int maxLines = 100;
    public static boolean basicDraw = false;
    public static boolean backMessageDraw = true;
    public static float alpha = 0.8F;
    public static boolean dirty = false;

    public static void load() {
        try (FileReader reader = new FileReader("config/gravitychat.cfg")) {
            JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
            // A missing key makes get return null and this call throw; a missing or malformed file
            // also ends in the catch below.
            width = object.get("width").getAsInt();
            height = object.get("height").getAsInt();
            maxLines = object.get("maxLines").getAsInt();
            basicDraw = object.get("basicDraw").getAsBoolean();
            backMessageDraw = object.get("backMessageDraw").getAsBoolean();
            alpha = object.get("alpha").getAsFloat();
        } catch (Throwable ignored) {
            // Rewrites the file from the current fields, so values read before the failure
            // survive: a file lacking alpha is rewritten with its loaded values plus the current
            // alpha, 0.8 by default.
            save();
        }
    }

    public static void save() {
        try (FileWriter writer = new FileWriter("config/gravitychat.cfg")) {
            JsonObject object = new JsonObject();
            object.addProperty("width", width);
            object.addProperty("height", height);
            object.addProperty("maxLines", maxLines);
            object.addProperty("basicDraw", basicDraw);
            object.addProperty("backMessageDraw", backMessageDraw);
            object.addProperty("alpha", alpha);
            writer.write(object.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        dirty = false;
        if (ChatScreenHelper.getInstance() != null) {
            ChatScreenHelper.getInstance().getChatScreen().ifPresent(GravityChatScreen::refreshChat);
        }
    }
}
