package com.example.voicemod;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;

import net.minecraft.client.Minecraft;
import org.vosk.Model;
import org.vosk.Recognizer;

/**
 * Voice input: with a Vosk model in {@code <gameDir>/voicemod/model}, a daemon thread feeds the
 * microphone to the recognizer, and each heard text that matches an ability phrase runs it.
 */
public final class VoiceListener {
    private static final float SAMPLE_RATE = 16000f;
    private static final Pattern TEXT = Pattern.compile("\"text\"\\s*:\\s*\"([^\"]*)\"");

    private VoiceListener() {}

    public static void init(File gameDir) {
        File model = new File(gameDir, "voicemod/model");
        if (!model.isDirectory()) {
            System.out.println("[VoiceMod] Voice input is off: put a Vosk model in " + model.getAbsolutePath());
            return;
        }
        Thread thread = new Thread(() -> listen(model), "VoiceMod-Vosk");
        thread.setDaemon(true);
        thread.start();
    }

    private static void listen(File modelDir) {
        AudioFormat format = new AudioFormat(SAMPLE_RATE, 16, 1, true, false);
        try (Model model = new Model(modelDir.getPath());
             Recognizer recognizer = new Recognizer(model, SAMPLE_RATE);
             TargetDataLine line = AudioSystem.getTargetDataLine(format)) {
            line.open(format);
            line.start();
            System.out.println("[VoiceMod] Listening.");
            byte[] buffer = new byte[4096];
            while (true) {
                int read = line.read(buffer, 0, buffer.length);
                if (read <= 0 || !recognizer.acceptWaveForm(buffer, read)) continue;
                Matcher text = TEXT.matcher(recognizer.getResult());
                if (text.find() && !text.group(1).isBlank()) onHeard(text.group(1));
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            System.out.println("[VoiceMod] Voice input stopped: " + e);
        }
    }

    /** What the recognizer heard: the matching ability runs on the game thread. */
    public static void onHeard(String text) {
        String phrase = match(text, VoiceConfig.voiceStrictness);
        if (phrase == null) {
            System.out.println("[VoiceMod] Heard \"" + text + "\": no ability matches.");
            return;
        }
        Minecraft.getInstance().execute(() -> ClientEvents.onAbility(phrase));
    }

    /**
     * The ability phrase nearest to the heard text, or null when it is not near enough: at
     * strictness 0 half of the letters may differ, at 100 only the exact phrase is accepted.
     */
    static String match(String heard, int strictness) {
        String text = heard.trim().toLowerCase(Locale.ROOT);
        double needed = 0.5 + strictness / 200.0;
        String best = null;
        double bestScore = 0;
        for (String phrase : ClientEvents.PHRASES) {
            double score = 1.0 - (double) distance(text, phrase) / Math.max(text.length(), phrase.length());
            if (score > bestScore) {
                bestScore = score;
                best = phrase;
            }
        }
        return bestScore >= needed ? best : null;
    }

    /** Levenshtein distance: the fewest letters to insert, delete or change to turn a into b. */
    private static int distance(String a, String b) {
        int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int change = prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                cur[j] = Math.min(change, Math.min(prev[j], cur[j - 1]) + 1);
            }
            int[] swap = prev;
            prev = cur;
            cur = swap;
        }
        return prev[b.length()];
    }
}
