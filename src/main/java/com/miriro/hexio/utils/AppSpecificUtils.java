/*
 * Static helpers shared across the game: angles, toggle-button styling, level numbering and unlock
 * rules, segment intersection with hexagons and rectangles, and parsing, merging and serializing
 * save data. Each merge method parses both inputs with the matching FromString helper, keeps the
 * more advanced state per entry, and writes the result back with the matching ToString format.
 * Gift states are comma-separated integers, and legacy level statuses are a comma list of 0/1/2
 * digits. Player level states are semicolon-separated records, or JSON in the legacy case, and
 * theme states are JSON.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;
import com.miriro.hexio.components.Hexagon;
import com.miriro.hexio.components.MyRectangle;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.components.ThemeState;
import com.miriro.hexio.enums.LegacyLevelStatus;

import java.util.Objects;

public final class AppSpecificUtils {

    public static final Vector3 tmp = new Vector3(), tmp2 = new Vector3();

    /**
     * Returns the direction from point 1 to point 2 in radians, in the range [0, 2π).
     */
    public static float computeAngle(float x1, float y1, float x2, float y2) {
        float angle = (float) Math.atan2(y2 - y1, x2 - x1);
        // atan2 yields (-π, π], so negative results are shifted up; e.g. (0,0) to (0,-1) gives
        // -π/2, returned as 3π/2.
        if (angle < 0) angle += 2 * MathUtils.PI;
        return angle;
    }

    public static float computeAngle(Vector2 v1, Vector2 v2) {
        return computeAngle(v1.x, v1.y, v2.x, v2.y);
    }

    /**
     * The unchecked image is the foreground colour at 40% opacity and the checked image is full
     * foreground; each hover image adds the hover opacity on top of its base colour.
     */
    public static ImageButton.ImageButtonStyle getDefaultToggleImageButtonStyle(TextureRegionDrawable up, TextureRegionDrawable checked) {
        ImageButton.ImageButtonStyle ibs = new ImageButton.ImageButtonStyle();
        Color regularColor = ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_40);
        ibs.imageUp = up.tint(regularColor);
        ibs.imageChecked = checked.tint(ColorUtils.DEFAULT_FOREGROUND_COLOR);
        Color overColor = ColorUtils.combineEffects(new Color(), regularColor, ColorUtils.OPACITY_HOVER);
        ibs.imageOver = up.tint(overColor);
        Color checkedOverColor = ColorUtils.combineEffects(new Color(), ColorUtils.DEFAULT_FOREGROUND_COLOR, ColorUtils.OPACITY_HOVER);
        ibs.imageCheckedOver = checked.tint(checkedOverColor);
        return ibs;
    }

    /**
     * Returns null after the last level (TOTAL_LEVEL_COUNT) and for level "0", otherwise the
     * numeric successor, e.g. "5" gives "6"; a non-numeric id throws NumberFormatException.
     */
    public static String getNextLevel(String curr) {
        if (curr.equals(String.valueOf(GlobalConstants.TOTAL_LEVEL_COUNT)) || curr.equals(""+0)) return null;
        return String.valueOf(Integer.parseInt(curr) + 1);
    }

    public static int getPerfectSolvedLevelsCount(ObjectMap<String, PlayerLevelState> playerLevelStates) {
        int retval = 0;
        for (PlayerLevelState pls : playerLevelStates.values()) {
            // Skips the state whose id maps from filename "0"; if that mapping is missing the
            // lookup gives null, and only states with a null id are skipped.
            if (Objects.equals(pls.getLevelId(), GlobalConstants.getInstance().filenameToLevelIdMapping.get("0", null))) continue;
            if (pls.getState() == PlayerLevelState.State.COMPLETELY_SOLVED) retval++;
        }
        return retval;
    }

    public static int getSolvedLevelsCount(ObjectMap<String, PlayerLevelState> playerLevelStates) {
        int retval = 0;
        for (PlayerLevelState pls : playerLevelStates.values()) {
            if (Objects.equals(pls.getLevelId(), GlobalConstants.getInstance().filenameToLevelIdMapping.get("0", null))) continue;
            if (pls.getState() == PlayerLevelState.State.PARTIALLY_SOLVED ||
                    pls.getState() == PlayerLevelState.State.COMPLETELY_SOLVED) retval++;
        }
        return retval;
    }

    /**
     * Null or empty input gives an empty array; entries are trimmed, so "1, 2" parses as [1, 2],
     * and a non-integer entry throws NumberFormatException.
     */
    public static IntArray giftStatesFromString(String serializedVersion) {
        if (serializedVersion == null || serializedVersion.isEmpty()) return new IntArray();
        String[] stringArray = serializedVersion.split(",");
        IntArray intArray = new IntArray(stringArray.length);
        for (int i = 0; i < stringArray.length; i++)
            intArray.add(Integer.parseInt(stringArray[i].trim()));
        return intArray;
    }

    /**
     * Inverse of giftStatesFromString with no trailing comma, e.g. [1,2] gives "1,2"; an empty
     * array gives "".
     */
    public static String giftStatesToString(IntArray intArray) {
        StringBuilder serializedVersion = new StringBuilder();
        for (int i = 0; i < intArray.size; i++) {
            serializedVersion.append(intArray.get(i));
            if (i < intArray.size - 1) serializedVersion.append(",");
        }
        return serializedVersion.toString();
    }

    /**
     * Vertices are read as 12 floats of x,y pairs, and each edge joins a vertex to the next,
     * wrapping with % 12 so i = 10 joins (v[10],v[11]) to (v[0],v[1]). Hits are ranked by squared
     * distance from start.
     */
    public static boolean intersectSegmentHexagon(Vector2 start, Vector2 end, Hexagon hexagon, Vector2 intersection) {
        float xMin = 0f, yMin = 0f, longestDstFromStart = Float.MAX_VALUE;
        boolean hasOneIntersection = false;
        for (int i = 0; i < hexagon.getVertices().length; i += 2) {
            if (Intersector.intersectSegments(
                    start.x, start.y, end.x, end.y,
                    hexagon.getVertices()[i], hexagon.getVertices()[i + 1], hexagon.getVertices()[(i + 2) % 12], hexagon.getVertices()[(i + 3) % 12], intersection)) {
                float dst = start.dst2(intersection);
                if (dst < longestDstFromStart) {
                    longestDstFromStart = dst;
                    xMin = intersection.x;
                    yMin = intersection.y;
                }
                // On the second hit the search stops and intersection is set to whichever of the
                // two hits lies closer to start.
                if (hasOneIntersection) {
                    intersection.x = xMin;
                    intersection.y = yMin;
                    return true;
                }
                hasOneIntersection = true;
            }
        }
        // True when at least one edge was hit; with a single hit, intersection holds that hit's
        // point as written by Intersector.
        return hasOneIntersection;
    }

    /**
     * Tests the top, bottom, right and left edges in that order, with the same rule as the hexagon
     * version: a second hit returns at once with the hit nearer to start.
     */
    public static boolean intersectSegmentRectangle(Vector2 start, Vector2 end, MyRectangle rectangle,
                                                    Vector2 intersection) {
        float xMin = 0f, yMin = 0f, longestDstFromStart = Float.MAX_VALUE;
        boolean hasOneIntersection = false;

        if (Intersector.intersectSegments(start, end, rectangle.getTopLeft(),
                rectangle.getTopRight(), intersection)) {
            float dst = start.dst2(intersection);
            if (dst < longestDstFromStart) {
                longestDstFromStart = dst;
                xMin = intersection.x;
                yMin = intersection.y;
            }
            hasOneIntersection = true;
        }
        if (Intersector.intersectSegments(start, end, rectangle.getBottomLeft(),
                rectangle.getBottomRight(), intersection)) {
            float dst = start.dst2(intersection);
            if (dst < longestDstFromStart) {
                longestDstFromStart = dst;
                xMin = intersection.x;
                yMin = intersection.y;
            }
            if (hasOneIntersection) {
                intersection.x = xMin;
                intersection.y = yMin;
                return true;
            }
            hasOneIntersection = true;
        }
        if (Intersector.intersectSegments(start, end, rectangle.getTopRight(),
                rectangle.getBottomRight(), intersection)) {
            float dst = start.dst2(intersection);
            if (dst < longestDstFromStart) {
                longestDstFromStart = dst;
                xMin = intersection.x;
                yMin = intersection.y;
            }
            if (hasOneIntersection) {
                intersection.x = xMin;
                intersection.y = yMin;
                return true;
            }
            hasOneIntersection = true;
        }

        // Any hit on the left edge returns true; if an earlier edge was also hit, the nearer of
        // the two points is written to intersection.
        if (Intersector.intersectSegments(start, end, rectangle.getTopLeft(),
                rectangle.getBottomLeft(), intersection)) {
            float dst = start.dst2(intersection);
            if (dst < longestDstFromStart) {
                xMin = intersection.x;
                yMin = intersection.y;
            }
            if (hasOneIntersection) {
                intersection.x = xMin;
                intersection.y = yMin;
            }
            return true;
        }
        return hasOneIntersection;
    }

    /**
     * Levels form blocks of seven starting at 1, 8, 15 and so on, and the first level of a block
     * is always open. A level that is no longer UNSOLVED is open. Otherwise every earlier level in
     * its block must be open and not UNSOLVED. For level 10, previousLevel is 9 and boundaryLevel
     * is (9/7)*7+1 = 8, so levels 8 and 9 are checked. The mapping and playerProgress must hold an
     * entry for each level examined, or getState is called on null.
     */
    public static boolean isLevelUnLocked(final String levelNum, ObjectMap<String, PlayerLevelState> playerProgress) {
        int level = Integer.parseInt(levelNum);
        if (level % 7 == 1) return true;
        if (playerProgress.get(GlobalConstants.getInstance().filenameToLevelIdMapping.get(levelNum, null)).getState() != PlayerLevelState.State.UNSOLVED)
            return true;
        int previousLevel = level - 1;
        int boundaryLevel = ((previousLevel) / 7) * 7 + 1;
        for (int l = boundaryLevel; l <= previousLevel; l++) {
            // The recursion stays inside the block and stops at its first level, which returns
            // true at once.
            if (!isLevelUnLocked(String.valueOf(l), playerProgress)) return false;
            if (playerProgress.get(GlobalConstants.getInstance().filenameToLevelIdMapping.get(String.valueOf(l), null)).getState() == PlayerLevelState.State.UNSOLVED)
                return false;
        }
        return true;
    }

    /**
     * Returns TOTAL_LEVEL_COUNT statuses, all UNSOLVED for null, empty or "{}" input. Brackets are
     * stripped, then "1" maps to partial, "2" to complete and anything else to unsolved, so
     * "[0,2,1]" fills the first three slots. Input with more entries than TOTAL_LEVEL_COUNT
     * overflows the array.
     */
    public static LegacyLevelStatus[] levelStatuesFromString(String serializedVersion) {
        LegacyLevelStatus[] retval = new LegacyLevelStatus[GlobalConstants.TOTAL_LEVEL_COUNT];
        for (int i = 0; i < GlobalConstants.TOTAL_LEVEL_COUNT; i++) retval[i] = LegacyLevelStatus.UNSOLVED;
        if (serializedVersion == null || serializedVersion.isEmpty() || serializedVersion.equals("{}"))
            return retval;
        serializedVersion = serializedVersion.replace("[", "").replace("]", "");
        String[] splitStr = serializedVersion.split(",");
        for (int i = 0; i < splitStr.length; i++) {
            if (splitStr[i].equals("1")) retval[i] = LegacyLevelStatus.PARTIALLY_SOLVED;
            else if (splitStr[i].equals("2")) retval[i] = LegacyLevelStatus.COMPLETELY_SOLVED;
            else retval[i] = LegacyLevelStatus.UNSOLVED;
        }
        return retval;
    }

    /**
     * Merges both save states.
     * Extremely dependent on the serialization method, will panic if another serialization method is used.
     *
     * @param serializedVersionA original save file
     * @param serializedVersionB restored save file
     * @return merged save file
     */
    public static String mergeClaimedGiftsStates(String serializedVersionA, String serializedVersionB) {
        IntArray sa = giftStatesFromString(serializedVersionA);
        IntArray sb = giftStatesFromString(serializedVersionB);

        IntArray merged = new IntArray();
        merged.addAll(sa);

        // Builds a union that keeps A's order and appends B's values not yet present; e.g. "1,3"
        // and "3,4" give "1,3,4". Duplicates already inside A are kept.
        for (int i = 0; i < sb.size; i++) if (!merged.contains(sb.get(i))) merged.add(sb.get(i));

        return giftStatesToString(merged);
    }

    /**
     * Merges both save states.
     * Extremely dependent on the serialization method, will panic if another serialization method is used.
     *
     * @param serializedVersionA original save file
     * @param serializedVersionB restored save file
     * @return merged save file where ties are broken in favor of the save file A
     */
    public static String mergeLevelStatues(String serializedVersionA, String serializedVersionB) {
        LegacyLevelStatus[] a = levelStatuesFromString(serializedVersionA),
                b = levelStatuesFromString(serializedVersionB);
        LegacyLevelStatus[] merge = new LegacyLevelStatus[GlobalConstants.TOTAL_LEVEL_COUNT];
        for (int i = 0; i < GlobalConstants.TOTAL_LEVEL_COUNT; i++) {
            // Keeps whichever status comes later in LegacyLevelStatus declaration order; when both
            // are equal, A's value is kept.
            merge[i] = a[i].compareTo(b[i]) < 0 ? b[i] : a[i];
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < merge.length; i++) {
            // Writes the same 0/1/2 digits that levelStatuesFromString reads, without brackets.
            if (merge[i] == LegacyLevelStatus.UNSOLVED) sb.append("0");
            else if (merge[i] == LegacyLevelStatus.PARTIALLY_SOLVED) sb.append("1");
            else sb.append("2");
            if (i < merge.length - 1) sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Null or empty inputs count as empty maps. Entries found only in B are added as they are.
     * Shared entries start from A's values through the Builder copy, then get the later state in
     * enum order, the merged best time, and locked only if both sides are locked.
     */
    public static String mergePlayerLevelStates(String serializedVersionA, String serializedVersionB) {
        ObjectMap<String, PlayerLevelState> a;
        if (serializedVersionA == null || serializedVersionA.isEmpty()) a = new ObjectMap<>();
        else a = playerLevelStatesFromString(serializedVersionA);
        ObjectMap<String, PlayerLevelState> b;
        if (serializedVersionB == null || serializedVersionB.isEmpty()) b = new ObjectMap<>();
        else b = playerLevelStatesFromString(serializedVersionB);
        ObjectMap<String, PlayerLevelState> merge = new ObjectMap<>();
        merge.putAll(a);
        for (ObjectMap.Entry<String, PlayerLevelState> pls : b.entries()) {
            if (merge.get(pls.key) == null) merge.put(pls.key, pls.value);
            else {
                float bt = merge.get(pls.key).getBestTime();
                float vt = pls.value.getBestTime();
                // A best time of 0 counts as no time. A=0, B=12.5 gives 12.5; A=10, B=12.5 gives
                // 10; B=0 keeps A's time.
                if (bt == 0) bt = vt;
                else if (vt != 0) bt = Math.min(bt, vt);
                PlayerLevelState.Builder builder = new PlayerLevelState.Builder(merge.get(pls.key));
                builder.state(
                        merge.get(pls.key).getState().compareTo(pls.value.getState()) < 0 ?
                                pls.value.getState() : merge.get(pls.key).getState());
                builder.personalBestTimeToComplete(bt);
                builder.locked(merge.get(pls.key).isLocked() && pls.value.isLocked());
                PlayerLevelState state = builder.build();
                merge.put(pls.key, state);
            }
        }
        return playerLevelStatesToString(merge);
    }

    /**
     * Both inputs are JSON ArrayMaps of ThemeState, and null or empty input counts as empty.
     * Themes only in B are added.
     */
    public static String mergeThemesStates(String serializedVersionA, String serializedVersionB) {
        ArrayMap<String, ThemeState> a;
        if (serializedVersionA == null || serializedVersionA.isEmpty()) a = new ArrayMap<>();
        else a = new Json().readValue(ArrayMap.class, ThemeState.class, new JsonReader().parse(serializedVersionA.toCharArray(), 0, serializedVersionA.length()));
        ArrayMap<String, ThemeState> b;
        if (serializedVersionB == null || serializedVersionB.isEmpty()) b = new ArrayMap<>();
        else b = new Json().readValue(ArrayMap.class, ThemeState.class, new JsonReader().parse(serializedVersionB.toCharArray(), 0, serializedVersionB.length()));
        ArrayMap<String, ThemeState> merge = new ArrayMap<>();
        merge.putAll(a);
        for (ObjectMap.Entry<String, ThemeState> ts : b.entries()) {
            if (merge.get(ts.key, null) == null) merge.put(ts.key, ts.value);
            else {
                // A shared theme becomes a new ThemeState carrying only its id and the later state
                // in enum order.
                ThemeState something = new ThemeState();
                something.setThemeId(ts.key);
                something.setState(merge.get(ts.key, null).getState().compareTo(ts.value.getState()) < 0 ?
                        ts.value.getState() : merge.get(ts.key, null).getState());
                merge.put(ts.key, something);
            }
        }

        return new Json().toJson(merge, ArrayMap.class, ThemeState.class);
    }

    /**
     * Input must not be null. Text wrapped in braces is read as the legacy JSON map. Otherwise
     * each ";"-separated record is split on "," into id, best time, state shortname, the locked
     * flag "T" and an optional coin-reward flag. An empty string fails at commaSplitStr[2], which
     * is why mergePlayerLevelStates checks for it first.
     */
    public static ObjectMap<String, PlayerLevelState> playerLevelStatesFromString(String serializedVersion) {
        ObjectMap<String, PlayerLevelState> merge = new ObjectMap<>(256);
        if (serializedVersion.startsWith("{") && serializedVersion.endsWith("}")) {
            System.out.println("LEGACY PREFERENCES FOUND, CONVERTING TO MODERN.");
            Json json = new Json();
            json.setUsePrototypes(false);
            return json.readValue(ObjectMap.class, PlayerLevelState.class,
                    new JsonReader().parse(serializedVersion.toCharArray(), 0, serializedVersion.length()));
        }
        String[] splitStr = serializedVersion.split(";");
        for (String s : splitStr) {
            String[] commaSplitStr = s.split(",");

            PlayerLevelState.State state;
            if (commaSplitStr[2].equals(PlayerLevelState.State.COMPLETELY_SOLVED.getShortname())) {
                state = PlayerLevelState.State.COMPLETELY_SOLVED;
            } else if (commaSplitStr[2].equals(PlayerLevelState.State.PARTIALLY_SOLVED.getShortname())) {
                state = PlayerLevelState.State.PARTIALLY_SOLVED;
            } else {
                state = PlayerLevelState.State.UNSOLVED;
            }

            PlayerLevelState.Builder builder = new PlayerLevelState.Builder(commaSplitStr[0], commaSplitStr[3].equals("T"));
            builder.personalBestTimeToComplete(Float.parseFloat(commaSplitStr[1]));
            builder.state(state);
            // Records with only four fields parse with no coin reward received.
            builder.receivedCoinReward(commaSplitStr.length >= 5 && commaSplitStr[4].equals("T"));
            PlayerLevelState level = builder.build();
            // The result is keyed by the record's id, not by any outer key.
            merge.put(commaSplitStr[0], level);
        }
        return merge;
    }

    /**
     * Serializes the level states as "id,bestTime,state,locked,coinReward" entries separated by ";".
     */
    public static String playerLevelStatesToString(ObjectMap<String, PlayerLevelState> map) {
        StringBuilder sb = new StringBuilder();
        boolean firstItem = true;

        // Record order follows ObjectMap iteration, and an empty map gives "". The map keys are
        // not written, only each state's level id, so a round trip rekeys entries by id.
        for (PlayerLevelState pls : map.values()) {
            if (!firstItem) sb.append(";");
            sb.append(pls.getLevelId());
            sb.append(",");
            sb.append(pls.getBestTime());
            sb.append(",");
            sb.append(pls.getState().getShortname());
            sb.append(",");
            sb.append(pls.isLocked() ? "T" : "F");
            sb.append(",");
            sb.append(pls.isHasReceivedCoinReward() ? "T" : "F");

            firstItem = false;
        }
        return sb.toString();
    }
}
