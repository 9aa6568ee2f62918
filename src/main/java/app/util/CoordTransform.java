/*
 * Converts latitude/longitude pairs between WGS-84, GCJ-02 and BD-09, always taking and returning
 * {lat, lng}. wgs84ToGcj02 builds the offset from two polynomial-plus-sine functions centred on
 * 105 E, 35 N and turns it into degrees with the ellipsoid radii of curvature; gcj02ToWgs84
 * inverts it approximately with one reflection step. Points outside a fixed rectangle are left
 * unshifted.
 */
package app.util;

/**
 * 经纬度坐标系统转换
 */
public final class CoordTransform {
    private static final double semiMajorAxis = 6378245.0;
    private static final double eccentricitySq = 0.00669342162296594323;

    /**
     * One-step inverse: with f(p) = p + d(p), it returns g - d(g), which is close to the original
     * because d changes slowly; outside the rectangle f is the identity, so the input comes back
     * unchanged.
     */
    public static double[] gcj02ToWgs84(double lat, double lng) {
        final double point[] = wgs84ToGcj02(lat, lng);
        return new double[]{lat * 2 - point[0], lng * 2 - point[1]};
    }

    public static double[] gcj02ToBd09(double lat, double lng) {
        // lng serves as x and lat as y; the point is moved to polar form, radius and angle each
        // get a small sine or cosine term, and the result is shifted by 0.006 in lat and 0.0065 in
        // lng.
        final double x = lng, y = lat;
        final double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        final double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] wgs84ToGcj02(double lat, double lng) {
        final double point[];

        if (outOfChina(lat, lng)) {
            point = new double[]{lat, lng};
        } else {
            double dLat = transformLat(lng - 105.0, lat - 35.0);
            double dLng = transformLon(lng - 105.0, lat - 35.0);
            final double radLat = lat / 180.0 * Math.PI;
            double magic = Math.sin(radLat);
            // magic is 1 - e²·sin²(lat); the next two lines divide the offsets by the meridian
            // radius a(1 - e²)/magic^1.5 and by the parallel radius a·cos(lat)/sqrt(magic), scaled
            // by 180/π, to get degrees.
            magic = 1 - eccentricitySq * magic * magic;
            final double sqrtMagic = Math.sqrt(magic);
            dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySq)) / (magic * sqrtMagic) * Math.PI);
            dLng = (dLng * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * Math.PI);
            point = new double[]{lat + dLat, lng + dLng};
        }

        return point;
    }

    /**
     * 判断是否在国内，不在国内则不做偏移
     *
     * @param lat lat
     * @param lng lng
     * @return 是否在国内，不在国内则不做偏移
     */
    private static boolean outOfChina(double lat, double lng) {
        // A plain rectangle test; boundary values count as inside.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * x and y are the longitude and latitude offsets from 105 E and 35 N passed in by
     * wgs84ToGcj02.
     */
    private static double transformLat(double x, double y) {
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    private static double transformLon(double x, double y) {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
    }
}
