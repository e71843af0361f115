/*
 * Lists four material value kinds: planned and actual amounts, each also as a rate.
 */
package com.alvorix.lanvilin.task;

public enum MaterialPlanTypes {
    PLAN,
    ACTUAL,
    RATE_PLAN,
    RATE_ACTUAL,
}
