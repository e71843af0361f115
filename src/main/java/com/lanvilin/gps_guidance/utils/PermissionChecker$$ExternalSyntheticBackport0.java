/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanvilin.gps_guidance.utils;

public final class PermissionChecker$$ExternalSyntheticBackport0 {
}
