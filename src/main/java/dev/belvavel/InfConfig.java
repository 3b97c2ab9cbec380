package dev.belvavel;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/** Settings read from belvavel.properties in the config folder. */
public final class InfConfig {
    private static final String FILE_NAME = "belvavel.properties";

    /**
     * Bit widths of the packed X and Z fields. One bit holds the sign, so 26 bits reach
     * +-33,554,432 and 27 bits reach +-67,108,864.
     */
    private static final int VANILLA_HORIZONTAL_BITS = 26;
    private static final int EXTENDED_HORIZONTAL_BITS = 27;

    /** Place the classic Beta Far Lands (about +-12,550,824 on X and Z) on newly generated terrain. */
    public static final boolean FAR_LANDS;
    /**
     * Use the extended BlockPos and SectionPos packing, which keeps positions exact up to
     * +-67,108,864 blocks but limits dimension heights to Y -496..495. Without it the safe
     * distance is +-33,554,432.
     */
    public static final boolean EXTENDED_PACKING;
    /** Horizontal packing bits currently in use. */
    public static final int HORIZONTAL_BITS;

    /** Largest coordinate the packing formats can store. */
    public static final int PACK_LIMIT;
    /** World limit, 1024 blocks inside the packing limit. */
    public static final int WORLD_LIMIT;
    /** Largest allowed border radius, 2048 blocks inside the packing limit. */
    public static final int MAX_BORDER_RADIUS;
    /** Border radius for new worlds and for worlds that still have the vanilla default border. */
    public static final int BORDER_RADIUS;

    /** Section packing field widths, offsets and masks for the chosen packing format. */
    public static int SECTION_X_BITS;
    public static int SECTION_Y_BITS;
    public static int SECTION_Z_BITS;
    public static final int SECTION_X_OFFSET;
    public static final int SECTION_Z_OFFSET;
    public static final long SECTION_X_MASK;
    public static final long SECTION_Y_MASK;
    public static final long SECTION_Z_MASK;

    /** Problem found while reading the settings file, logged once the game starts. */
    static String loadWarning;

    static {
        Properties props = new Properties();
        Path file = null;
        // Any failure here leaves props empty, so every setting takes its default. This includes a
        // failure of the config folder lookup itself. file is then null, so nothing is written back
        // and a settings file that could not be read is left as it is.
        try {
            file = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
            if (Files.exists(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    props.load(in);
                }
            }
        } catch (Throwable t) {
            loadWarning = "Could not read " + FILE_NAME + ", using defaults: " + t;
            file = null;
        }

        FAR_LANDS = bool(props, "far_lands", true);
        EXTENDED_PACKING = bool(props, "extended_packing", true);
        HORIZONTAL_BITS = EXTENDED_PACKING ? EXTENDED_HORIZONTAL_BITS : VANILLA_HORIZONTAL_BITS;

        // Extended: 1 << 26 = 67,108,864, so WORLD_LIMIT = 67,107,840 and MAX_BORDER_RADIUS =
        // 67,106,816. Vanilla: 1 << 25 = 33,554,432.
        PACK_LIMIT = 1 << (HORIZONTAL_BITS - 1);
        WORLD_LIMIT = PACK_LIMIT - 1024;
        MAX_BORDER_RADIUS = PACK_LIMIT - 2048;
        // Read as a long and clamped to 16..MAX_BORDER_RADIUS before the int cast, so oversized or
        // negative values cannot wrap.
        long requested = integer(props, "world_border_radius", MAX_BORDER_RADIUS);
        BORDER_RADIUS = (int) Math.max(16L, Math.min(MAX_BORDER_RADIUS, requested));

        if (EXTENDED_PACKING) {
            // Field widths add up to 64 in both layouts: 24+24+16 and 22+22+20. 24 signed bits
            // span +-8,388,608 sections (+-134,217,728 blocks), which covers the extended limit.
            // 22 bits give exactly +-33,554,432 blocks.
            SECTION_X_BITS = 24;
            SECTION_Z_BITS = 24;
            SECTION_Y_BITS = 16;
        } else {
            SECTION_X_BITS = 22;
            SECTION_Z_BITS = 22;
            SECTION_Y_BITS = 20;
        }
        // Y takes the low bits, Z sits above it and X on top. X starts at bit 40 with extended
        // packing and at bit 42 with vanilla packing.
        SECTION_Z_OFFSET = SECTION_Y_BITS;
        SECTION_X_OFFSET = SECTION_Y_BITS + SECTION_Z_BITS;
        SECTION_X_MASK = (1L << SECTION_X_BITS) - 1L;
        SECTION_Y_MASK = (1L << SECTION_Y_BITS) - 1L;
        SECTION_Z_MASK = (1L << SECTION_Z_BITS) - 1L;

        // Rewrites the file from the effective values, so a clamped radius or a rejected value is
        // replaced on disk.
        if (file != null) {
            writeSettings(file);
        }
    }

    private InfConfig() {
    }

    /** Seed value for the BlockPos layout, depending on the packing format. */
    public static int blockPosLayoutSeed() {
        return EXTENDED_PACKING ? 1 << 26 : 30_000_000;
    }

    /** The default border diameter for this build. */
    public static double borderDiameter() {
        // With extended packing, 2 * 67,106,816 = 134,213,632.
        return 2.0 * BORDER_RADIUS;
    }

    /** Maximum border diameter for this build. */
    public static double maxBorderDiameter() {
        return 2.0 * MAX_BORDER_RADIUS;
    }

    /**
     * Accepts true or false in any letter case after trimming. Anything else records a warning and
     * returns the default.
     */
    private static boolean bool(Properties p, String key, boolean def) {
        String v = p.getProperty(key);
        if (v == null) {
            return def;
        }
        v = v.trim();
        if (v.equalsIgnoreCase("true")) {
            return true;
        }
        if (v.equalsIgnoreCase("false")) {
            return false;
        }
        // Each bad value overwrites loadWarning, so only the last problem is logged.
        loadWarning = "Bad value for " + key + ": '" + v + "', using " + def;
        return def;
    }

    /**
     * Underscores and commas are stripped, so 67_106_816 and 67,106,816 both parse. Values beyond
     * the long range throw and fall back to the default.
     */
    private static long integer(Properties p, String key, long def) {
        String v = p.getProperty(key);
        if (v == null) {
            return def;
        }
        try {
            return Long.parseLong(v.trim().replace("_", "").replace(",", ""));
        } catch (NumberFormatException e) {
            loadWarning = "Bad value for " + key + ": '" + v + "', using " + def;
            return def;
        }
    }

    private static void writeSettings(Path file) {
        String text = String.join("\n",
                "# Inf World settings. Restart Minecraft after editing.",
                "",
                "# Generate the classic Beta Far Lands at about +-12,550,824 blocks on X and Z",
                "# (north, south, east and west). Only affects chunks generated from now on.",
                "far_lands=" + FAR_LANDS,
                "",
                "# World border radius in blocks, measured from the border center.",
                "# Used for new worlds and for worlds that still have the vanilla default border.",
                "# Maximum: " + MAX_BORDER_RADIUS + " (" + (EXTENDED_PACKING ? "extended" : "vanilla") + " packing).",
                "world_border_radius=" + BORDER_RADIUS,
                "",
                "# Extended position packing keeps blocks, lighting and entities exact up to",
                "# +-67,108,864 blocks. It limits dimension heights to Y -496..495, which covers",
                "# the vanilla Overworld, Nether and End. Set to false only for datapacks with",
                "# taller dimensions; the safe distance then drops to +-33,554,432.",
                "extended_packing=" + EXTENDED_PACKING,
                "");
        try {
            String current = null;
            if (Files.exists(file)) {
                current = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
            // Skips the write when the file already holds exactly this text, so an unchanged file
            // is left untouched.
            if (!text.equals(current)) {
                // Creates the config folder if it does not exist yet.
                Files.createDirectories(file.getParent());
                try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                    out.write(text);
                }
            }
        } catch (IOException e) {
            loadWarning = "Could not write " + FILE_NAME + ": " + e;
        }
    }
}
