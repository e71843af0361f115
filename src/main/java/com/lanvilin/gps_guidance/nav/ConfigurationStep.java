package com.lanvilin.gps_guidance.nav;

/**
 * Steps of building a navigation configuration. The flag is true for steps completed by a user
 * action; INIT, CREATING, LOADING_CONFIG and SELECT_PATTERN are the only steps marked false.
 */
public enum ConfigurationStep {
    INIT(false),                    // initial state
    SET_A(true),                    // gps mode, point A has been completed
    SET_B(true),                    // gps mode, point B has been completed
    SET_A_MANUAL(true),             // manual mode, point A has been completed
    SET_B_MANUAL(true),             // manual mode, point B has been completed
    SELECT_TRACK(true),             // existing track without configuration has been selected, user is going to select nav mode
    SET_PERIMETER_START(true),      // perimeter start point has been completed
    SET_PERIMETER_END(true),        // perimeter end point has been completed, perimeter snippet has been created
    CREATING(false),                // state which indicates that configuration is being created
    CREATED(true),                  // state which indicates that configuration was created
    LOADING_CONFIG(false),          // some configuration was selected by user, restoring configuration state
    SELECT_PATTERN(false);          // pattern selection was triggered


    /**
     * Public and set only by the constructor; each constant carries one value.
     */
    public boolean userInteractionStep;

    ConfigurationStep(boolean userInteractionStep) {
        this.userInteractionStep = userInteractionStep;
    }
}
