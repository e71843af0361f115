package com.alvorix.lanvilin.billing;

/**
 * Class responsible for storing user service packages grouped by purchase and trial state.
 */
public class ServicePackageManager extends ServicePackageManagerBase {
}
