package com.privaria.zuimei;

/**
 * The big-eye settings, kept between launches: slider positions and the lens radius in bitmap
 * pixels (20..70) and bulge strength (0.15..0.65) they map to.
 */
final class EyeParams {
    static int rangeProgress = 30;
    static int strengthProgress = 50;
    static float range = 50f;
    static float strength = 0.4f;

    private EyeParams() {
    }
}
