/*
 * Carries a geocache point across the content provider as a flat sequence of binary fields.
 * readField and writeFields must handle the same fields in the same order. The waypoint code list
 * is not serialised; it is rebuilt from the units on every read.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A geocache point of the map app as it crosses the content provider: its id, name and
 * coordinates, the cache data and the cache's waypoints (data.units; their codes in waypoints).
 */
public class PointItem extends BinaryItem {

    /**
     * The cache identifier, name and listing text, each defaulting to the empty string.
     */
    public static class CacheData {
        public String cacheId = "";
        public String name = "";
        public String listing = "";
    }

    public static class Data {
        public List<UnitInfo> units = new ArrayList<>();
    }

    public long id;
    public String name;
    public double latitude;
    public double longitude;
    public CacheData cacheData;
    public Data data;
    /**
     * Codes of data.units in the same order; kept in step only by readField.
     */
    public List<String> waypoints;

    @Override
    public void initFields() {
        // -1 marks a point that has not yet been given an id.
        id = -1;
        name = "";
        cacheData = new CacheData();
        data = new Data();
        waypoints = new ArrayList<>();
    }

    @Override
    public void readField(int version, DataReader reader) throws IOException {
        // Fields are read in exactly the order writeFields writes them; inserting a field in one
        // method alone would shift every later value.
        id = reader.readLong();
        name = reader.readString();
        latitude = reader.readDouble();
        longitude = reader.readDouble();
        cacheData.cacheId = reader.readString();
        cacheData.name = reader.readString();
        cacheData.listing = reader.readString();
        data.units = reader.readList(UnitInfo.class);
        // Cleared first, so reading into the same object twice does not duplicate codes.
        waypoints.clear();
        for (UnitInfo unit : data.units) {
            waypoints.add(unit.code);
        }
    }

    @Override
    public void writeFields(ByteWriter writer) throws UnsupportedEncodingException {
        writer.writeLong(id);
        writer.writeString(name);
        writer.writeDouble(latitude);
        writer.writeDouble(longitude);
        writer.writeString(cacheData.cacheId);
        writer.writeString(cacheData.name);
        writer.writeString(cacheData.listing);
        // waypoints is left out on purpose, since readField derives it from these units.
        writer.writeList(data.units);
    }

    @Override
    public int getVersion() {
        // Version 0 is written with the data; readField currently reads the same layout whatever
        // version it receives.
        return 0;
    }
}
