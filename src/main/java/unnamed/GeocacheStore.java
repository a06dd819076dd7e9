package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Set;

public class GeocacheStore {

	public enum SyncStatus {
		UPTODATE,
		MODIFIED,
		MISSING,
		NEWID,
		UNDEFINED
	}

	public static GeocacheStore instance;
	public Context context;

	public GeocacheStore(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when the file is not found, when no geocache matches, or when anything throws.
	 */
	public static PointItem findRecord(Context context, long code, ProfileGroup profile) {
		PointItem result = null;
		try {
			MapFileEntry file = DbHelpers.CursorUtil.findEntry(context, profile.settings.fileName);
			if (file != null) {
				result = DbHelpers.CursorUtil.findGeocache(context, file, code);
				if (result == null) {
					// Fallback: when the code finds nothing, uses the first id read from the
					// profile's id column. An empty array throws, and the catch turns that into
					// null.
					long[] ids = DbHelpers.CursorUtil.findIds(context, file, profile.settings.idColumn);
					if (ids != null) {
						result = DbHelpers.CursorUtil.findGeocache(context, file, ids[0]);
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public final void updateWaypoint(Waypoint waypoint, Set<Series> series, PointItem item, List<UnitInfo> list, String code) {
		Exception exception;
		double minValue = 0.0d;
		double maxValue = 0.0d;
		UnitInfo unitInfo = null;
		try {
			// Both scores are taken before the loop, and a failure is held until after it. A
			// matching unit is therefore still updated and added to the list, with 0.0 for any
			// score not reached, before the exception propagates.
			maxValue = waypoint.scorer.scoreWithRules(
					waypoint.models, series, waypoint.getSample());
			minValue = waypoint.scorer.scoreAlternate(
					waypoint.models, series, waypoint.getSample());
			exception = null;
		} catch (Exception e) {
			exception = e;
		}
		for (UnitInfo tmp : item.data.units) {
			if (tmp.code.equals(waypoint.info.code)) {
				tmp.maxValue = maxValue;
				tmp.minValue = minValue;
				list.add(tmp);
				unitInfo = tmp;
				break;
			}
		}
		if (exception != null) {
			throw sneakyThrow(exception);
		}
		// No unit matched the code, so a new one is built. Null code, symbol or type become "" and
		// a warning is logged.
		if (unitInfo == null) {
			unitInfo = new UnitInfo();
			String str;
			if (waypoint.info.code == null) {
				Assert.warn("GeocachingWaypoint", "setCode(), empty parameter");
				str = "";
			} else {
				str = waypoint.info.code;
			}
			unitInfo.code = str;
			if (waypoint.info.symbol == null) {
				Assert.warn("GeocachingWaypoint", "setName(), empty parameter");
				str = "";
			} else {
				str = waypoint.info.symbol;
			}
			unitInfo.symbol = str;
			if (code == null) {
				Assert.warn("GeocachingWaypoint", "setType(), empty parameter");
				code = "";
			}
			// Drops a "waypoint|" prefix in any letter case, so "Waypoint|Parking" becomes
			// "Parking".
			if (code.toLowerCase().startsWith("waypoint|")) {
				code = code.substring("waypoint|".length());
			}
			unitInfo.description = code;
			unitInfo.maxValue = maxValue;
			unitInfo.minValue = minValue;
			unitInfo.unit = waypoint.info.unit != null ? waypoint.info.unit : "";
			list.add(unitInfo);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast to T unchecked, so a checked exception leaves unchanged and
		// undeclared.
		throw (T) thrown;
	}
}
