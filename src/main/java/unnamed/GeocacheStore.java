package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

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
	 * Returns null when the map app is not found, when no geocache matches, or when anything throws.
	 */
	public static PointItem findRecord(Context context, long locusId, ProfileGroup cache) {
		PointItem result = null;
		try {
			MapFileEntry locus = DbHelpers.findEntry(context, cache.settings.locusPackage);
			if (locus != null) {
				result = DbHelpers.findGeocache(context, locus, locusId);
				if (result == null) {
					// Fallback: when the id finds nothing, uses the first point named like the
					// cache's code. An empty array throws, and the catch turns that into null.
					long[] ids = DbHelpers.findIds(context, locus, cache.settings.gccode);
					if (ids != null) {
						result = DbHelpers.findGeocache(context, locus, ids[0]);
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public final void updateWaypoint(Waypoint waypoint, Set<Series> series, PointItem item, List<UnitInfo> list, String code) {
		Exception exception;
		double longitude = 0.0d;
		double latitude = 0.0d;
		UnitInfo unitInfo = null;
		try {
			// Both scores are taken before the loop, and a failure is held until after it. A
			// matching unit is therefore still updated and added to the list, with 0.0 for any
			// score not reached, before the exception propagates.
			latitude = waypoint.scorer.computeLatitude(
					waypoint.formulas, series, waypoint.getParent());
			longitude = waypoint.scorer.computeLongitude(
					waypoint.formulas, series, waypoint.getParent());
			exception = null;
		} catch (Exception e) {
			exception = e;
		}
		for (UnitInfo unit : item.data.units) {
			if (unit.code.equals(waypoint.record.gcCode)) {
				unit.latitude = latitude;
				unit.longitude = longitude;
				list.add(unit);
				unitInfo = unit;
				break;
			}
		}
		if (exception != null) {
			throw sneakyThrow(exception);
		}
		// No unit matched the code, so a new one is built. Null code, name or type become "" and
		// a warning is logged.
		if (unitInfo == null) {
			unitInfo = new UnitInfo();
			String str;
			if (waypoint.record.gcCode == null) {
				Log.w("GeocachingWaypoint", "setCode(), empty parameter");
				str = "";
			} else {
				str = waypoint.record.gcCode;
			}
			unitInfo.code = str;
			if (waypoint.record.name == null) {
				Log.w("GeocachingWaypoint", "setName(), empty parameter");
				str = "";
			} else {
				str = waypoint.record.name;
			}
			unitInfo.name = str;
			if (code == null) {
				Log.w("GeocachingWaypoint", "setType(), empty parameter");
				code = "";
			}
			// Drops a "waypoint|" prefix in any letter case, so "Waypoint|Parking" becomes
			// "Parking".
			if (code.toLowerCase().startsWith("waypoint|")) {
				code = code.substring("waypoint|".length());
			}
			unitInfo.type = code;
			unitInfo.latitude = latitude;
			unitInfo.longitude = longitude;
			unitInfo.description = waypoint.record.text != null ? waypoint.record.text : "";
			list.add(unitInfo);
		}
	}

	/**
	 * Compares the cache with its point in the map app: MISSING without the point, UNDEFINED
	 * without an installation, MODIFIED when a solved waypoint differs from the point's, else
	 * UPTODATE.
	 */
	public SyncStatus checkGeocache(ProfileGroup cache) {
		return sync(cache, false);
	}

	/**
	 * Computes every waypoint of the cache and hands the point with them to the map app.
	 */
	public SyncStatus updateGeocache(ProfileGroup cache) {
		return sync(cache, true);
	}

	public SyncStatus sync(ProfileGroup cache, boolean write) {
		MapFileEntry locus = DbHelpers.findEntry(context, cache.settings.locusPackage);
		if (locus == null) {
			return SyncStatus.UNDEFINED;
		}
		PointItem point = findRecord(context, cache.settings.locusId, cache);
		if (point == null) {
			return SyncStatus.MISSING;
		}
		List<UnitInfo> units = new ArrayList<>();
		SyncStatus status = SyncStatus.UPTODATE;
		for (Waypoint waypoint : cache.items) {
			UnitInfo old = null;
			for (UnitInfo unit : point.data.units) {
				if (unit.code.equals(waypoint.record.gcCode)) {
					old = unit;
					break;
				}
			}
			double lat = old == null ? 0 : old.latitude;
			double lon = old == null ? 0 : old.longitude;
			try {
				updateWaypoint(waypoint, cache.entries, point, units, waypoint.getPointType().value);
				if (old == null || lat != old.latitude || lon != old.longitude) {
					status = SyncStatus.MODIFIED;
				}
			} catch (Exception e) {
				// unsolved waypoints stay as the map app has them; unsolved new ones are not sent
				if (old != null) {
					old.latitude = lat;
					old.longitude = lon;
					if (!units.contains(old)) {
						units.add(old);
					}
				}
			}
		}
		if (write) {
			point.data.units = units;
			try {
				return DbHelpers.updatePoint(context, locus, point) ? SyncStatus.UPTODATE : SyncStatus.MISSING;
			} catch (Exception e) {
				return SyncStatus.MISSING;
			}
		}
		return status;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast to T unchecked, so a checked exception leaves unchanged and
		// undeclared.
		throw (T) thrown;
	}
}
