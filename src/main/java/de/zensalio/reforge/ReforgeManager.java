/*
 * Process-wide reforge state in static fields: a JSON object of reforges keyed by id, an ordered
 * set of locked ids and one settings packet that the static getters forward to. Nothing here sends
 * or checks permissions; packet handlers call these methods, on the server to change state and on
 * the client to mirror broadcasts. loadReforgesFromJson, setLockedReforgeIds and applySettings
 * replace whole parts, while putReforge, removeReforge and setLocked change single entries.
 */
package de.zensalio.reforge;

import de.zensalio.network.ClientBoundPackets.SettingsOnlySyncPacket;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reforges, Sperren und Einstellungen; auf dem Server maßgeblich, auf dem Client per Sync gefüllt.
 */
public final class ReforgeManager {

    private static JsonObject reforges = new JsonObject();
    /**
     * Insertion order is kept, so printing the set gives a stable order, e.g. [old, sharp] from
     * List.of("old", "sharp").
     */
    private static final Set<String> LOCKED_REFORGE_IDS = new LinkedHashSet<>();
    // Ohne geladene Konfiguration gelten schlichte Standardwerte
    private static SettingsOnlySyncPacket settings = new SettingsOnlySyncPacket(
            false, 0, "", 0, 0.0, 0, false, false, 0.0, 0.0, 0.0, false, false, false);

    private ReforgeManager() {
    }

    public static String serializeReforgesToJson() {
        // Compact JSON in insertion order, e.g. {"sharp":{"damage":0.1}}.
        return reforges.toString();
    }

    public static void loadReforgesFromJson(String json) {
        // Malformed or non-object JSON throws before the assignment, leaving the previous reforges
        // in place.
        reforges = JsonParser.parseString(json).getAsJsonObject();
    }

    public static void putReforge(String reforgeId, String reforgeJson) {
        // The value is parsed first, so invalid JSON throws and leaves the object unchanged; an
        // existing id gets its value replaced.
        reforges.add(reforgeId, JsonParser.parseString(reforgeJson));
    }

    public static void removeReforge(String reforgeId) {
        reforges.remove(reforgeId);
    }

    public static Set<String> getLockedReforgeIds() {
        // A read-only view of the live set, so it reflects later setLocked calls.
        return Collections.unmodifiableSet(LOCKED_REFORGE_IDS);
    }

    public static void setLocked(String reforgeId, boolean locked) {
        if (locked) {
            LOCKED_REFORGE_IDS.add(reforgeId);
        } else {
            LOCKED_REFORGE_IDS.remove(reforgeId);
        }
    }

    public static void setLockedReforgeIds(Collection<String> reforgeIds) {
        // Replaces the content; duplicates in the input collapse to one entry.
        LOCKED_REFORGE_IDS.clear();
        LOCKED_REFORGE_IDS.addAll(reforgeIds);
    }

    public static void applySettings(SettingsOnlySyncPacket newSettings) {
        settings = newSettings;
    }

    public static boolean isIgnoreDefaultReforges() {
        return settings.isIgnoreDefaultReforges();
    }

    public static int getRerollCostLevels() {
        return settings.getRerollCostLevels();
    }

    public static String getRerollCostItem() {
        return settings.getRerollCostItem();
    }

    public static int getRerollCostItemAmount() {
        return settings.getRerollCostItemAmount();
    }

    public static double getPerfectChancePercent() {
        return settings.getPerfectChancePercent();
    }

    public static int getPerfectBonusPercent() {
        return settings.getPerfectBonusPercent();
    }

    public static boolean isConfirmDelete() {
        return settings.isConfirmDelete();
    }

    public static boolean isHardmodeEnabled() {
        return settings.isHardmodeEnabled();
    }

    public static double getHardmodeLockChance() {
        return settings.getHardmodeLockChance();
    }

    public static double getHardmodeDebuffMinPercent() {
        return settings.getHardmodeDebuffMinPercent();
    }

    public static double getHardmodeDebuffMaxPercent() {
        return settings.getHardmodeDebuffMaxPercent();
    }

    public static boolean isHardmodeShowPercentageChange() {
        return settings.isHardmodeShowPercentageChange();
    }

    public static boolean isHardmodeShowRange() {
        return settings.isHardmodeShowRange();
    }

    public static boolean isAutoReforgeOnEquip() {
        return settings.isAutoReforgeOnEquip();
    }
}
