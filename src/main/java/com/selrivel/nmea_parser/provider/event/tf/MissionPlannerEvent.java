/*
 * Immutable event carrying the mission planner status and current command that
 * MissionPlannerProvider reads from a TF06 sentence, copied as raw ints without interpretation.
 */
package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class MissionPlannerEvent extends ProviderEvent {

    private final int missionPlannerStatus;
    private final int currentCommand;

    /**
     * Status comes before command; both are ints, so swapped arguments would still compile.
     */
    public MissionPlannerEvent(Object provider, int missionPlannerStatus, int currentCommand) {
        super(provider);

        this.missionPlannerStatus = missionPlannerStatus;
        this.currentCommand = currentCommand;
    }

    public int getMissionPlannerStatus() {
        return missionPlannerStatus;
    }

    public int getCurrentCommand() {
        return currentCommand;
    }

    @Override
    public String toString() {
        return "MissionPlanner{" +
                "missionPlannerStatus=" + missionPlannerStatus +
                ", currentCommand=" + currentCommand +
                '}';
    }
}
