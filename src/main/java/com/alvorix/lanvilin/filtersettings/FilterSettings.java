package com.alvorix.lanvilin.filtersettings;

/**
 * Filter settings interface
 */
public interface FilterSettings {

    /**
     * Initializes default params
     */
    void setupDefaultParams();

    /**
     * Updates params using new filter settings object
     */
    void updateParams(AbstractFilterSettings filter);
}
