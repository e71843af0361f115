/*
 * Gears listed in code order: N is 0, L1 to L4 are 1 to 4, H1 to H4 are 5 to 8. Reordering the
 * constants changes the decoding.
 */
package com.selrivel.nmea_parser.provider.event.tf;

public enum VehicleGear {
    N,

    L1,
    L2,
    L3,
    L4,

    H1,
    H2,
    H3,
    H4
}
