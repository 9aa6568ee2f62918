/*
 * Converts a latitude/longitude pair with the GCJ-02 offset model. computeGcjOffset adds an offset
 * built from the polynomial-and-sine terms of transformLatitude and transformLongitude, scaled
 * into degrees by the ellipsoid constants. transformCoordinate subtracts that same offset instead.
 * Points outside a fixed latitude/longitude box pass through unchanged. Every array here is
 * ordered {latitude, longitude}.
 */
package com.obvifen.smarthome_app.utils;

/**
 * 坐标转换工具类，按GCJ-02（国测局坐标系）算法计算偏移
 */

public final class CoordinateTransform {

    /**
     * Ellipsoid constants that turn the raw offsets into degrees; both feed the meridian and
     * parallel radius terms in computeGcjOffset.
     */
    private static final double ECCENTRICITY_SQUARED = 0.006693421622965943;
    private static final double EARTH_RADIUS = 6378245.0;

    /**
     * Shifts the point by fixed amounts and converts it to polar form, with small sine and cosine
     * perturbations on the radius and the angle. It returns {distance·sin(angle),
     * distance·cos(angle)}, so the first element comes from the shifted latitude axis.
     */
    private static double[] toBdPoint(double latitude, double longitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double distance = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * (Math.PI));
        double angle = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        return new double[]{distance * Math.sin(angle), distance * Math.cos(angle)};
    }


    /**
     * Returns 2p − f(p), which is p minus the forward offset. Example: (35, 105) maps forward to
     * about (34.999099, 105.003286), so the result is about (35.000901, 104.996714). Outside the
     * box f(p) = p, so the input comes back unchanged.
     */
    public static double[] transformCoordinate(double latitude, double longitude) {
        double[] mapCoordinate = computeGcjOffset(latitude, longitude);
        return new double[]{latitude * 2 - mapCoordinate[0],
                longitude * 2 - mapCoordinate[1]};
    }

    private static double[] computeGcjOffset(double latitude, double longitude) {
        double[] point = null;

        if (isOutOfChina(latitude, longitude)) {
            point = new double[]{latitude, longitude};
        } else {
            double latOffset = transformLatitude(longitude - 105.0, latitude - 35.0);
            double lonOffset = transformLongitude(longitude - 105.0, latitude - 35.0);
            double latRad = latitude / 180.0 * Math.PI;
            double magic = Math.sin(latRad);
            // magic becomes 1 − e²·sin²φ; at 35° latitude that is about 0.997798.
            magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            double deltaLatitude = (latOffset * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQUARED)) / (magic *
                    sqrtMagic) * Math.PI);
            double deltaLongitude = (lonOffset * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(latRad) * Math.PI);
            double mediumLatitude = latitude + deltaLatitude;
            double mediumLongitude = longitude + deltaLongitude;
            point = new double[]{mediumLatitude, mediumLongitude};
        }

        return point;
    }

    /**
     * The box is inclusive: a point lying exactly on one of these edges counts as inside and gets
     * an offset.
     */
    private static boolean isOutOfChina(double latitude, double longitude) {
        return (longitude < 72.004 || longitude > 137.8347) || (latitude < 0.8293 || latitude > 55.8271);
    }

    private static double transformLatitude(double x, double y) {
        double lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        lat += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        lat += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        lat += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return lat;
    }

    private static double transformLongitude(double x, double y) {
        double lon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        lon += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        lon += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        lon += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return lon;
    }

}
