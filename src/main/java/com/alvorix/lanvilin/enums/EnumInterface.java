package com.alvorix.lanvilin.enums;

/**
 * Interface for Enums
 */
public interface EnumInterface {
    /**
     * Every implementation shown returns its ordinal, so constant order defines the id.
     */
    int getID();
}
