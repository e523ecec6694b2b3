/*
 * Holds the mod's client settings as public static fields with built-in defaults, and reads and
 * writes them as a properties file. load fills the fields from the file, writing the file from the
 * current values when it is absent, and clamps every number to a range. save writes every field
 * and replaces the file, while saveCurrentRadii rewrites only the three last-used ranges and keeps
 * the file's other keys. I/O errors are swallowed, so after a failure the in-memory values stay in
 * use.
 */
package com.example.voicemod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Persisted config/settings for Death Ability and related client HUD options.
 * Values are loaded from {@code voicemod/config.properties}.
 */
public final class VoiceConfig {

    // --- Sense ------------------------------------------------------------------
    public static int senseRadiusMax = 256;

    // --- Danger sense -----------------------------------------------------------
    public static int dangerSenseRadiusMax = 256;

    // --- Death Mark -------------------------------------------------------------
    public static int deathMarkRadiusMax = 256;

    // --- Death kill -------------------------------------------------------------
    public static int killRadiusMax = 100;
    /**
     * load accepts 1 to 50 here; the radius maxima above accept 20 to 256, and killRadiusMax
     * accepts 20 to 100.
     */
    public static int maxDeathMarks = 10;
    /** Seconds of player movement freeze after a kill; 0 = off. */
    public static int killMovementFreezeSeconds = 3;

    /** Voice recognition strictness, 0 (sensitive) – 100 (strict). */
    public static int voiceStrictness = 50;

    // --- Visual effects --------------------------------------------------------
    public static boolean enableDeathEffects = true;
    public static boolean enableScreenDarkening = true;
    public static boolean enableReflexFov = true;

    // --- HUD positions ---------------------------------------------------------
    public static int statusHudX = 6;
    /**
     * HUD coordinates are pixel offsets, and load accepts them from 0 to 10000.
     */
    public static int statusHudY = 6;

    public static int dangerHudX = 6;
    public static int dangerHudY = 70;

    public static int deathMarkHudX = 6;
    public static int deathMarkHudY = 150;

    /** Sense inspect panel: distance from LEFT edge of screen. */
    public static int senseInspectHudX = 220;
    /** Sense inspect panel: distance from TOP edge of screen. */
    public static int senseInspectHudY = 80;

    /** Near-range HUD: distance from LEFT edge. */
    public static int senseNearHudX = 8;
    /** Near-range HUD: distance from TOP edge. */
    public static int senseNearHudY = 230;

    /** Text-ability-name bar distance from the left. -1 = horizontally centered (default). */
    public static int textBarHudX = -1;
    /** Text-ability-name bar distance from the top. */
    public static int textBarHudY = 28;

    // --- Sense near-range -------------------------------------------------------
    public static int senseNearDistance = 20;

    /** Text-ability auto-aim delay (ms). 0 = instant. */
    public static int textAbilityAimDelayMs = 450;

    // --- Saved current ranges ---------------------------------------------------
    /** Last-used Sense scan range. */
    public static int senseRadiusCurrent = 80;
    /** Last-used Danger Sense range. */
    public static int dangerSenseRadiusCurrent = 80;
    /** Last-used Death Mark range. */
    public static int deathMarkRadiusCurrent = 64;

    /**
     * A relative path, resolved against the process working directory.
     */
    private static final File FILE = new File("voicemod/config.properties");

    /**
     * No instances; all state is static.
     */
    private VoiceConfig() {}

    public static void load() {
        // With no file there is nothing to read, so the current field values are written out and
        // the method stops.
        if (!FILE.exists()) { save(); return; }
        Properties p = new Properties();
        // A read failure returns before any field changes, so every value stays as it was.
        try (FileInputStream in = new FileInputStream(FILE)) { p.load(in); }
        catch (Exception e) { return; }

        // Each key keeps its current value when absent or not an integer and is clamped when out
        // of range; senseNearDistance=75 loads as 50, and senseNearDistance=abc leaves the value
        // unchanged.
        senseRadiusMax = clampInt(p.getProperty("senseRadiusMax"), senseRadiusMax, 20, 256);
        dangerSenseRadiusMax = clampInt(p.getProperty("dangerSenseRadiusMax"), dangerSenseRadiusMax, 20, 256);
        deathMarkRadiusMax = clampInt(p.getProperty("deathMarkRadiusMax"), deathMarkRadiusMax, 20, 256);
        killRadiusMax = clampInt(p.getProperty("killRadiusMax"), killRadiusMax, 20, 100);
        maxDeathMarks = clampInt(p.getProperty("maxDeathMarks"), maxDeathMarks, 1, 50);
        killMovementFreezeSeconds = clampInt(p.getProperty("killMovementFreezeSeconds"), killMovementFreezeSeconds, 0, 30);
        voiceStrictness = clampInt(p.getProperty("voiceStrictness"), voiceStrictness, 0, 100);

        // Booleans turn on only for the text true in any case; any other present value turns them
        // off.
        enableDeathEffects = parseBool(p.getProperty("enableDeathEffects"), enableDeathEffects);
        enableScreenDarkening = parseBool(p.getProperty("enableScreenDarkening"), enableScreenDarkening);
        enableReflexFov = parseBool(p.getProperty("enableReflexFov"), enableReflexFov);

        statusHudX = clampInt(p.getProperty("statusHudX"), statusHudX, 0, 10000);
        statusHudY = clampInt(p.getProperty("statusHudY"), statusHudY, 0, 10000);
        dangerHudX = clampInt(p.getProperty("dangerHudX"), dangerHudX, 0, 10000);
        dangerHudY = clampInt(p.getProperty("dangerHudY"), dangerHudY, 0, 10000);
        deathMarkHudX = clampInt(p.getProperty("deathMarkHudX"), deathMarkHudX, 0, 10000);
        deathMarkHudY = clampInt(p.getProperty("deathMarkHudY"), deathMarkHudY, 0, 10000);
        senseInspectHudX = clampInt(p.getProperty("senseInspectHudX"), senseInspectHudX, 0, 10000);
        senseInspectHudY = clampInt(p.getProperty("senseInspectHudY"), senseInspectHudY, 0, 10000);

        senseNearHudX = clampInt(p.getProperty("senseNearHudX"), senseNearHudX, 0, 10000);
        senseNearHudY = clampInt(p.getProperty("senseNearHudY"), senseNearHudY, 0, 10000);
        // Only here is -1 allowed, as the marker for a horizontally centered text bar.
        textBarHudX = clampInt(p.getProperty("textBarHudX"), textBarHudX, -1, 10000);
        textBarHudY = clampInt(p.getProperty("textBarHudY"), textBarHudY, 0, 10000);

        senseNearDistance = clampInt(p.getProperty("senseNearDistance"), senseNearDistance, 20, 50);
        textAbilityAimDelayMs = clampInt(p.getProperty("textAbilityAimDelayMs"), textAbilityAimDelayMs, 0, 3000);

        senseRadiusCurrent = clampInt(p.getProperty("senseRadiusCurrent"), senseRadiusCurrent, 20, 256);
        dangerSenseRadiusCurrent = clampInt(p.getProperty("dangerSenseRadiusCurrent"), dangerSenseRadiusCurrent, 20, 256);
        deathMarkRadiusCurrent = clampInt(p.getProperty("deathMarkRadiusCurrent"), deathMarkRadiusCurrent, 20, 256);
    }

    /**
     * Persists just the "current" ranges, keeping the other values already stored in the file.
     */
    public static void saveCurrentRadii() {
        // Starts from the file's contents so keys other than the three below survive the rewrite;
        // a missing file gives an empty set.
        Properties p = new Properties();
        if (FILE.exists()) {
            try (FileInputStream in = new FileInputStream(FILE)) { p.load(in); } catch (Exception ignored) {}
        }
        p.setProperty("senseRadiusCurrent", Integer.toString(senseRadiusCurrent));
        p.setProperty("dangerSenseRadiusCurrent", Integer.toString(dangerSenseRadiusCurrent));
        p.setProperty("deathMarkRadiusCurrent", Integer.toString(deathMarkRadiusCurrent));
        try {
            File dir = FILE.getParentFile();
            // Creates the parent folder when needed; if the folder or the file cannot be made, the
            // stream throws and the catch ignores it.
            if (dir != null && !dir.exists()) dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(FILE)) { p.store(out, "VoiceMod / Death Ability config"); }
        } catch (Exception ignored) {}
    }

    /**
     * Builds a fresh set from the fields and replaces the whole file, so any key in the file that
     * is not listed here is dropped.
     */
    public static void save() {
        Properties p = new Properties();
        p.setProperty("senseRadiusMax", Integer.toString(senseRadiusMax));
        p.setProperty("dangerSenseRadiusMax", Integer.toString(dangerSenseRadiusMax));
        p.setProperty("deathMarkRadiusMax", Integer.toString(deathMarkRadiusMax));
        p.setProperty("killRadiusMax", Integer.toString(killRadiusMax));
        p.setProperty("maxDeathMarks", Integer.toString(maxDeathMarks));
        p.setProperty("killMovementFreezeSeconds", Integer.toString(killMovementFreezeSeconds));
        p.setProperty("voiceStrictness", Integer.toString(voiceStrictness));

        p.setProperty("enableDeathEffects", Boolean.toString(enableDeathEffects));
        p.setProperty("enableScreenDarkening", Boolean.toString(enableScreenDarkening));
        p.setProperty("enableReflexFov", Boolean.toString(enableReflexFov));

        p.setProperty("statusHudX", Integer.toString(statusHudX));
        p.setProperty("statusHudY", Integer.toString(statusHudY));
        p.setProperty("dangerHudX", Integer.toString(dangerHudX));
        p.setProperty("dangerHudY", Integer.toString(dangerHudY));
        p.setProperty("deathMarkHudX", Integer.toString(deathMarkHudX));
        p.setProperty("deathMarkHudY", Integer.toString(deathMarkHudY));
        p.setProperty("senseInspectHudX", Integer.toString(senseInspectHudX));
        p.setProperty("senseInspectHudY", Integer.toString(senseInspectHudY));

        p.setProperty("senseNearHudX", Integer.toString(senseNearHudX));
        p.setProperty("senseNearHudY", Integer.toString(senseNearHudY));
        p.setProperty("textBarHudX", Integer.toString(textBarHudX));
        p.setProperty("textBarHudY", Integer.toString(textBarHudY));

        p.setProperty("senseNearDistance", Integer.toString(senseNearDistance));
        p.setProperty("textAbilityAimDelayMs", Integer.toString(textAbilityAimDelayMs));

        p.setProperty("senseRadiusCurrent", Integer.toString(senseRadiusCurrent));
        p.setProperty("dangerSenseRadiusCurrent", Integer.toString(dangerSenseRadiusCurrent));
        p.setProperty("deathMarkRadiusCurrent", Integer.toString(deathMarkRadiusCurrent));

        try {
            File dir = FILE.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(FILE)) {
                p.store(out, "VoiceMod / Death Ability config");
            }
        } catch (Exception ignored) {}
    }

    /**
     * Trims spaces, parses, then clamps to [min, max]; null or unparsable text returns def, and ("
     * 300 ", 80, 20, 256) gives 256.
     */
    private static int clampInt(String s, int def, int min, int max) {
        if (s == null) return def;
        try { return Math.max(min, Math.min(max, Integer.parseInt(s.trim()))); }
        catch (NumberFormatException e) { return def; }
    }

    private static boolean parseBool(String s, boolean def) {
        if (s == null) return def;
        // Boolean.parseBoolean is true only for true ignoring case, so yes or 1 give false, while
        // a missing key keeps def.
        return Boolean.parseBoolean(s.trim());
    }
}
