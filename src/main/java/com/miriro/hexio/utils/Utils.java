/*
 * Static helpers for a libGDX game: angle math, segment hit tests against rectangles, hexagons and
 * circles, conversion and merging of saved level progress, and a shared color palette. Progress
 * moves in a round trip: a saved string is parsed into a map or array, two parsed copies are
 * merged entry by entry, and the result is written back into the same text format. The class also
 * holds mutable static state: a color-blind flag with the MAIN_COLOR fields derived from it, and
 * two scratch vectors used by the circle test.
 */
package com.miriro.hexio.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.miriro.hexio.components.Hexagon;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.components.MyRectangle;

import java.util.Objects;

public class Utils {
	public static float computeAngle(Vector2 originPoint, Vector2 endPoint) {
		return computeAngle(originPoint.x, originPoint.y, endPoint.x, endPoint.y);
	}

	/**
	 * atan2 returns a value in (-π, π]. Adding 2π to negative results maps the angle into [0, 2π).
	 * For example, from (0,0) to (0,-1), atan2 gives -π/2, which becomes 3π/2.
	 */
	public static float computeAngle(float x1, float y1, float x2, float y2) {
		float angle = (float) Math.atan2(y2 - y1, x2 - x1);
		if(angle < 0) { angle += 2 * (float) Math.PI; }
		return angle;
	}

	/**
	 * Returns the angle pointing from p2 toward the midpoint of p1 and p3. For example, p1=(0,0),
	 * p3=(2,0) and p2=(1,1) give the midpoint (1,0), so the angle points straight down: 3π/2.
	 */
	public static float computeAngleOfAttackForHintLine(Vector2 p1, Vector2 p2, Vector2 p3) {
		float x1 = (p1.x + p3.x) / 2f;
		float y1 = (p1.y + p3.y) / 2f;

		float x2 = p2.x;
		float y2 = p2.y;

		float angle = computeAngle(x2, y2, x1, y1);

		return angle;
	}

	/**
	 * Writes one record per entry as id,bestTime,shortname,T|F, with records joined by ";" and no
	 * trailing separator. For example, an unlocked level "L1" with best time 12.5 becomes
	 * "L1,12.5,<shortname>,F". The order follows the map's iteration order, and an empty map gives
	 * "".
	 */
	public static String playerLevelStatesToString(ObjectMap<String, PlayerLevelState> currList) {
		StringBuilder builder = new StringBuilder();

		boolean first = true;
		for (PlayerLevelState state : currList.values()) {
			if (!first) {
				builder.append(";");
			}
			builder.append(state.getLevelId());
			builder.append(",");
			builder.append(state.getBestTime());
			builder.append(",");
			builder.append(state.getState().getShortname());
			builder.append(",");
			builder.append((state.isLocked()) ? "T" : "F");

			first = false;
		}

		return builder.toString();
	}

	/**
	 * Reads the format written by playerLevelStatesToString. A string wrapped in braces is instead
	 * parsed as an older JSON map through libGDX Json, which replaces the pre-sized map. Each
	 * record needs at least four comma-separated fields.
	 */
	public static ObjectMap<String, PlayerLevelState> playerLevelStatesFromString(String currList) {
		ObjectMap<String, PlayerLevelState> list = new ObjectMap<>(256);
		if (currList.startsWith("{") && currList.endsWith("}")) {
			System.out.println("LEGACY PREFERENCES FOUND, CONVERTING TO MODERN.");
			Json json = new Json();
			json.setUsePrototypes(false);
			list = json.fromJson(ObjectMap.class, PlayerLevelState.class, currList);
		} else {
			String[] parts = currList.split(";");
			for (String part : parts) {
				String[] states = part.split(",");
				PlayerLevelState.State state;
				// A shortname that matches neither solved state falls back to UNSOLVED instead of
				// failing.
				if (states[2].equals(PlayerLevelState.State.COMPLETELY_SOLVED.getShortname())) {
					state = PlayerLevelState.State.COMPLETELY_SOLVED;
				} else if (states[2].equals(PlayerLevelState.State.PARTIALLY_SOLVED.getShortname())) {
					state = PlayerLevelState.State.PARTIALLY_SOLVED;
				} else {
					state = PlayerLevelState.State.UNSOLVED;
				}

				PlayerLevelState playerLevelState = new PlayerLevelState.Builder(states[0], states[3].equals("T"))
						.personalBestTimeToComplete(Float.parseFloat(states[1]))
						.state(state)
						.build();
				// Records with the same id overwrite each other, so the last one in the string
				// wins.
				list.put(states[0], playerLevelState);
			}
		}
		
		return list;
	}

	/**
	 * Null or empty inputs count as an empty map, so they never reach the parser. Local entries
	 * are the base of the merge, and server entries missing locally are added as they are.
	 */
	public static String mergePlayerLevelStates(String currentListOnDevice, String newListInCloud) {
		ObjectMap<String, PlayerLevelState> serverLevelStates;
		ObjectMap<String, PlayerLevelState> localLevelStates;

		if (currentListOnDevice == null || currentListOnDevice.isEmpty()) {
			localLevelStates = new ObjectMap<>();
		} else {
			localLevelStates = playerLevelStatesFromString(currentListOnDevice);
		}
		if (newListInCloud == null || newListInCloud.isEmpty()) {
			serverLevelStates = new ObjectMap<>();
		} else {
			serverLevelStates = playerLevelStatesFromString(newListInCloud);
		}

		ObjectMap<String, PlayerLevelState> merged = new ObjectMap<>();
		merged.putAll(localLevelStates);
		for (ObjectMap.Entry<String, PlayerLevelState> entry : serverLevelStates.entries()) {
			if (merged.get(entry.key) == null) {
				merged.put(entry.key, entry.value);
			} else {
				float localBestTime = merged.get(entry.key).getBestTime();
				float serverBestTime = entry.value.getBestTime();

				float bestTime;
				// A best time of 0 means no time has been recorded, so it must not win the
				// minimum. For example, local 0 and server 8.2 give 8.2, while local 9.0 and
				// server 8.2 also give 8.2.
				if (localBestTime == 0f) {
					bestTime = serverBestTime;
				} else if (serverBestTime == 0f) {
					bestTime = localBestTime;
				} else {
					bestTime = Math.min(localBestTime, serverBestTime);
				}

				// Keeps whichever state comes later in the State enum's declaration order. On a
				// tie, the local entry is kept.
				PlayerLevelState highestState = merged.get(entry.key).getState().compareTo(entry.value.getState()) < 0 ? entry.value : merged.get(entry.key);

				// Built from the local entry, so fields not set here come from the device copy. A
				// level stays locked only if both copies are locked.
				PlayerLevelState playerLevelState = new PlayerLevelState.Builder(merged.get(entry.key))
						.state(highestState.getState())
						.personalBestTimeToComplete(bestTime)
						.locked(merged.get(entry.key).isLocked() && entry.value.isLocked())
						.build();
				merged.put(entry.key, playerLevelState);
			}
		}

		return playerLevelStatesToString(merged);
	}

	/**
	 * Always returns 128 slots that start as UNSOLVED. Square brackets are stripped, so both
	 * "[0,1,2]" and "0,1,2" parse the same way. A token that is not "1" or "2" reads as UNSOLVED,
	 * and slots past the last token stay UNSOLVED.
	 */
	public static LevelStatus[] levelStatuesFromString(String currentListOnDevice) {
		LevelStatus[] status = new LevelStatus[128];
		for (int i = 0; i < 128; i++) {
			status[i] = LevelStatus.UNSOLVED;
		}
		if (currentListOnDevice == null || currentListOnDevice.isEmpty() || currentListOnDevice.equals("{}")) {
			return status;
		}

		currentListOnDevice = currentListOnDevice.replace("[", "").replace("]", "");
		String[] splits = currentListOnDevice.split(",");
		for (int i = 0; i < splits.length; i++) {
			if (splits[i].equals("1")) {
				status[i] = LevelStatus.PARTIALLY_SOLVED;
			} else if (splits[i].equals("2")) {
				status[i] = LevelStatus.COMPLETELY_SOLVED;
			} else {
				status[i] = LevelStatus.UNSOLVED;
			}
		}

		return status;
	}

	/**
	 * Writes one digit per slot with commas between slots: UNSOLVED becomes 0, PARTIALLY_SOLVED
	 * becomes 1, and anything else becomes 2. The output therefore has as many entries as the
	 * array, 128 when the array comes from levelStatuesFromString.
	 */
	public static String levelStatuesToString(LevelStatus[] newListInCloud) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < newListInCloud.length; i++) {
			LevelStatus status = newListInCloud[i];
			if (status == LevelStatus.UNSOLVED) {
				builder.append("0");
			} else if (status == LevelStatus.PARTIALLY_SOLVED) {
				builder.append("1");
			} else {
				builder.append("2");
			}

			if (i < newListInCloud.length - 1) {
				builder.append(",");
			}
		}

		return builder.toString();
	}

	/**
	 * Keeps the later LevelStatus of each slot, so progress never drops. For example, local
	 * "0,2,1" and cloud "1,0,0" merge to "1,2,1" followed by 125 zeros.
	 */
	public static String mergeLevelStatues(String currentListOnDevice, String newListInCloud) {
		LevelStatus[] localLevelStates = levelStatuesFromString(currentListOnDevice);
		LevelStatus[] newLevelStates = levelStatuesFromString(newListInCloud);

		LevelStatus[] merged = new LevelStatus[128];
		for (int i = 0; i < merged.length; i++) {
			merged[i] = localLevelStates[i].compareTo(newLevelStates[i]) < 0 ? newLevelStates[i] : localLevelStates[i];
		}

		return levelStatuesToString(merged);
	}

	/**
	 * Counts COMPLETELY_SOLVED entries but skips the level whose id GlobalConstants maps from
	 * filename "0". Objects.equals lets either side be null.
	 */
	public static int getPerfectSolvedLevelsCount(ObjectMap<String, PlayerLevelState> startMenuPlayerLevelStates) {
		int completelySolved = 0;
		for (PlayerLevelState state : startMenuPlayerLevelStates.values()) {
			if (!Objects.equals(state.getLevelId(), GlobalConstants.getInstance().filenameToLevelIdMapping.get("0")) && state.getState() == PlayerLevelState.State.COMPLETELY_SOLVED) {
				completelySolved += 1;
			}
		}
		return completelySolved;
	}

	/**
	 * Counts only PARTIALLY_SOLVED entries, using the same exclusion, so completely solved levels
	 * are not counted here.
	 */
	public static int getSolvedLevelsCount(ObjectMap<String, PlayerLevelState> startMenuPlayerLevelStates) {
		int partiallySolved = 0;
		for (PlayerLevelState state : startMenuPlayerLevelStates.values()) {
			if (!Objects.equals(state.getLevelId(), GlobalConstants.getInstance().filenameToLevelIdMapping.get("0")) && state.getState() == PlayerLevelState.State.PARTIALLY_SOLVED) {
				partiallySolved += 1;
			}
		}
		return partiallySolved;
	}


	/**
	 * The declaration order is the ranking mergeLevelStatues relies on, so reordering these
	 * constants changes which status wins.
	 */
	public enum LevelStatus {
		UNSOLVED,
		PARTIALLY_SOLVED,
		COMPLETELY_SOLVED
	}
	
	/**
	 * Each constant carries its own string value in the value field.
	 */
	public enum RateMeStatus {
		
		NEVER("never"), LATER("later"), RATED("rated"), NONE("none");
		
		public String value;
		
		RateMeStatus(String value) { this.value = value; }
	}
	public enum GDPRStatus {
		
		CONSENT_TARGETED("consentTargeted"), CONSENT_UNTARGETED("consentUntargeted"), BOUGHT_GAME("boughtGame");
		
		public String value;
		
		GDPRStatus(String value) { this.value = value; }
	}

	public enum NexiPopUpStatus {
		
		OPENED("opened"), CLOSED("closed"), NONE("none");
		
		public String value;
		
		NexiPopUpStatus(String value) { this.value = value; }
	}
	
	/**
	 * Case 0 shares its branch with default, so any index outside 0 to 4 gets the red variant. The
	 * palette used depends on COLOR_BLIND_MODE_ACTIVATED at the time of the call.
	 */
	public static Color getColor(int colorIndex) {
		switch (colorIndex) {
			case 0:
			default:
				return COLOR_BLIND_MODE_ACTIVATED ? RED_COLORBLIND : RED;
			case 1:
				return COLOR_BLIND_MODE_ACTIVATED ? DARK_GREY_COLORBLIND : GREEN;
			case 2:
				return COLOR_BLIND_MODE_ACTIVATED ? BLUE_COLORBLIND : BLUE;
			case 3:
				return COLOR_BLIND_MODE_ACTIVATED ? YELLOW_COLORBLIND : ORANGE;
			case 4:
				return COLOR_BLIND_MODE_ACTIVATED ? LIGHT_GREY_COLORBLIND : PURPLE;
		}
	}

	public static final Color WHITE = Color.WHITE;
	public static final Color OFF_WHITE = new Color(0xF4F4F4FF);
	public static final Color DARK_GREY = new Color(0.266f, 0.266f, 0.266f, 1f);
	public static final Color DARK_GREY_DARKENED_30 = new Color(0.1862f, 0.1862f, 0.1862f, 1f);
	public static final Color DARK_GREY_OPACITY_80 = new Color(0.266f, 0.266f, 0.266f, 0.8f);
	public static final Color DARK_GREY_OPACITY_60 = new Color(0.266f, 0.266f, 0.266f, 0.6f);
	/**
	 * Four background shades, indexed 0 to 3.
	 */
	public static final Color[] backgroundColors = new Color[] {new Color(0xFFFFFFFF), new Color(0xF6F6F6FF), new Color(0xF0F0F0FF), new Color(0xE4E4E4FF)};

	/**
	 * Static fields initialise in textual order, so this flag and the palette below must stay
	 * above MAIN_COLOR, whose initialiser calls getColor.
	 */
	private static boolean COLOR_BLIND_MODE_ACTIVATED = false;
	private static final Color RED = new Color(0xD8303EFF);
	private static final Color BLUE = new Color(0x3CA9A6FF);
	private static final Color PURPLE = new Color(0x9A2D68FF);
	private static final Color GREEN = new Color(0x57873DFF);
	private static final Color ORANGE = new Color(0xF1692CFF);

	private static final Color RED_COLORBLIND = new Color(0xD80000FF);
	private static final Color BLUE_COLORBLIND = new Color(0x00ACE8FF);
	private static final Color LIGHT_GREY_COLORBLIND = new Color(0xa8a8a8FF);
	private static final Color DARK_GREY_COLORBLIND = new Color(0x303030FF);
	private static final Color YELLOW_COLORBLIND = new Color(0xEADE00FF);
	
	public static final Color MULTI_TEAM_COLOR = new Color(0.5f, 0.5f, 0.5f, 1f);
	public static final Color GOLD = new Color(0xEFC31AFF);
	public static final Color GOLD_DARKENED_30 = new Color(0.6560784f, 0.5352941f, 0.071372546f, 1f);
	public static final Color OPACITY_80 = new Color(1f,1f,1f,0.8f);
	public static final Color OPACITY_70 = new Color(1f,1f,1f,0.7f);
	public static final Color OPACITY_60 = new Color(1f,1f,1f,0.6f);
	public static final Color OPACITY_50 = new Color(1f,1f,1f,0.5f);
	public static final Color OPACITY_0 = new Color(1f,1f,1f,0f);
	public static final Color DARKEN_20 = new Color(0.8f,0.8f,0.8f,1f);
	public static final Color DARKEN_30 = new Color(0.7f,0.7f,0.7f,1f);
	public static final Color DARKEN_40 = new Color(0.6f,0.6f,0.6f,1f);
	public static final Color DARKEN_50 = new Color(0.5f,0.5f,0.5f,1f);
	public static final Color DARKEN_60 = new Color(0.4f,0.4f,0.4f,1f);
	public static final Color DARKEN_70 = new Color(0.3f,0.3f,0.3f,1f);
	public static final Color CLEAR_EFFECT = new Color(1f,1f,1f,1f);
	/**
	 * mul multiplies each channel, so each RGB channel is 0.266 × 0.7 = 0.1862, the same value as
	 * DARK_GREY_DARKENED_30.
	 */
	public static final Color DARK_GREY_HOVER = new Color(DARK_GREY).mul(DARKEN_30);
	public static final Color DARK_GREY_DOWN = new Color(DARK_GREY).mul(DARKEN_60);
	public static final Color WHITE_HOVER = new Color(OFF_WHITE).mul(DARKEN_30);
	public static final Color WHITE_DOWN = new Color(OFF_WHITE).mul(DARKEN_60);
	public static final Color OPACITY_HOVER = OPACITY_70;
	public static final Color OPACITY_DOWN = OPACITY_50;
	public static final Color DARKEN_HOVER = DARKEN_30;
	public static final Color DARKEN_DOWN = DARKEN_60;
	
	public static final Color LINK_COLOR = new Color(0x1A73E8FF);
	public static final Color BG_COLOR_SPLASH_SCREEN = new Color(0x030303FF);

	/**
	 * These fields are snapshots taken when the class loads, so changing the flag directly would
	 * leave them stale. setColorBlindMode recomputes them.
	 */
	public static Color MAIN_COLOR = getColor(0);
	/**
	 * White with alpha 0.7 multiplied by MAIN_COLOR keeps its RGB and scales its alpha. The
	 * darkened variants instead scale the RGB and keep the alpha.
	 */
	public static Color MAIN_COLOR_OPACITY_70 = new Color(1f,1f,1f,0.7f).mul(MAIN_COLOR);
	public static Color MAIN_COLOR_OPACITY_50 = new Color(1f,1f,1f,0.5f).mul(MAIN_COLOR);
	public static Color MAIN_COLOR_DARKENED_50 = new Color(0.5f,0.5f,0.5f,1f).mul(MAIN_COLOR);
	public static Color MAIN_COLOR_DARKENED_30 = new Color(0.7f,0.7f,0.7f,1f).mul(MAIN_COLOR);

	/**
	 * Replaces the MAIN_COLOR fields with new Color objects. Any caller that stored an earlier
	 * reference keeps the old color.
	 */
	public static void setColorBlindMode(boolean colorBlindModeActivated) {
		COLOR_BLIND_MODE_ACTIVATED = colorBlindModeActivated;
		MAIN_COLOR = getColor(0);
		MAIN_COLOR_OPACITY_70 = new Color(1f,1f,1f,0.7f).mul(MAIN_COLOR);
		MAIN_COLOR_OPACITY_50 = new Color(1f,1f,1f,0.5f).mul(MAIN_COLOR);
		MAIN_COLOR_DARKENED_50 = new Color(0.5f,0.5f,0.5f,1f).mul(MAIN_COLOR);
		MAIN_COLOR_DARKENED_30 = new Color(0.7f,0.7f,0.7f,1f).mul(MAIN_COLOR);
	}

	/**
	 * Scratch vectors shared by every call to intersectSegmentCircleDisplace, so calls must not
	 * overlap across threads.
	 */
	static Vector3 tmp = new Vector3();
	static Vector3 tmp2 = new Vector3();
	/**
	 * Tests the top, bottom, right and left edges in that order, tracking the hit nearest to start
	 * by squared distance. As soon as a second edge is hit, the nearer of the two hits is written
	 * to intersection and the method returns, so later edges are not tested.
	 */
	public static boolean intersectSegmentRectangle (Vector2 start, Vector2 end, MyRectangle rectangle, Vector2 intersection) {
		boolean hasHit = false;
		float hitX = 0, hitY = 0;
		float dst2 = Float.MAX_VALUE;

		float minDst2 = 0;
		if (Intersector.intersectSegments(start, end, rectangle.getTopLeft(), rectangle.getTopRight(), intersection)) {
			minDst2 = start.dst2(intersection);
			if (minDst2 < dst2) {
				hitX = intersection.x;
				hitY = intersection.y;
				dst2 = minDst2;
			}
			hasHit = true;
		}
		if (Intersector.intersectSegments(start, end, rectangle.getBottomLeft(), rectangle.getBottomRight(), intersection)) {
			minDst2 = start.dst2(intersection);
			if (minDst2 < dst2) {
				hitX = intersection.x;
				hitY = intersection.y;
				dst2 = minDst2;
			}
			// A second hit means the segment has crossed the rectangle, which is why the method
			// can stop early here.
			if (hasHit) {
				intersection.set(hitX, hitY);
				return hasHit;
			} else {
				hasHit = true;
			}
		}
		if (Intersector.intersectSegments(start, end, rectangle.getTopRight(), rectangle.getBottomRight(), intersection)) {
			minDst2 = start.dst2(intersection);
			if (minDst2 < dst2) {
				hitX = intersection.x;
				hitY = intersection.y;
				dst2 = minDst2;
			}
			if (hasHit) {
				intersection.set(hitX, hitY);
				return hasHit;
			} else {
				hasHit = true;
			}
		}
		if (Intersector.intersectSegments(start, end, rectangle.getTopLeft(), rectangle.getBottomLeft(), intersection)) {

			minDst2 = start.dst2(intersection);
			if (minDst2 < dst2) {
				hitX = intersection.x;
				hitY = intersection.y;
				dst2 = minDst2;
			}
			if (hasHit) {
				intersection.set(hitX, hitY);
				return hasHit;
			} else {
				hasHit = true;
			}
		}

		return hasHit;
	}

	public static boolean intersectSegmentHexagon (Vector2 start, Vector2 end, Hexagon hexagon, Vector2 intersection) {
		boolean hasHit = false;
		float hitX = 0, hitY = 0;
		float dst2 = Float.MAX_VALUE;
		float minDst2 = 0;

		// vertices are (x, y) pairs; each edge runs from one pair to the next, wrapping around
		for (int i = 0; i < hexagon.getVertices().length; i += 2) {
			// The modulo 12 assumes exactly six vertices. At i=10, the edge runs from
			// (v[10],v[11]) back to (v[0],v[1]).
			if (Intersector.intersectSegments(start.x, start.y, end.x, end.y, hexagon.getVertices()[i],  hexagon.getVertices()[i + 1], hexagon.getVertices()[(i + 2) % 12],  hexagon.getVertices()[(i + 3) % 12], intersection)) {
				minDst2 = start.dst2(intersection);
				if (minDst2 < dst2) {
					hitX = intersection.x;
					hitY = intersection.y;
					dst2 = minDst2;
				}
				// As with the rectangle, the second edge hit ends the search, and the nearer of
				// the two hits is reported.
				if (hasHit) {
					intersection.set(hitX, hitY);
					return hasHit;
				} else {
					hasHit = true;
				}
			}
		}

		return hasHit;
	}

	/**
	 * Projects center onto the segment, where dot is the fraction of the way from m0 to m1.
	 * Returns infinity if the projection falls outside the segment or the closest point is at
	 * least radius away. On a hit, intersection becomes the unit vector from the closest point
	 * toward center, and the distance is returned. For example, m0=(0,0), m1=(10,0), center=(4,3)
	 * and radius 5 give dot 0.4, a closest point of (4,0), a result of 3, and intersection (0,1).
	 */
	public static float intersectSegmentCircleDisplace (Vector2 m0, Vector2 m1, Vector2 center, float radius, Vector2 intersection) {
		final float length = m0.dst(m1);
		final float l2 = length * length;
		float dot = ((center.x - m0.x) * (m1.x - m0.x) + (center.y - m0.y) * (m1.y - m0.y)) / l2;
		if (dot < 0 || dot > 1) return Float.POSITIVE_INFINITY;
		tmp.set(m1.x, m1.y, 0).sub(m0.x, m0.y, 0);
		tmp2.set(m0.x, m0.y, 0).add(tmp.scl(dot));
		float dst = tmp2.dst(center.x, center.y, 0);
		if (dst < radius) {
			intersection.set(center).sub(tmp2.x, tmp2.y).nor();
			return dst;
		}
		return Float.POSITIVE_INFINITY;
	}

	public static float abs(float f) {
		// Subtracting from 0f also turns -0f into 0f.
		if (f <= 0f) return 0f - f;
		return f;
	}
	
	public static float max(float a, float b) {
		// When a equals b, a is returned.
		return (a < b) ? b : a;
	}
	
	/**
	 * When a equals b, b is returned.
	 */
	public static float min(float a, float b) {
		return (a < b) ? a : b;
	}
}
