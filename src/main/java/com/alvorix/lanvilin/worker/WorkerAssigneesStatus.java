/*
 * Lists the statuses a worker assignment can have, each carrying a lowercase display string
 * returned by getName.
 */
package com.alvorix.lanvilin.worker;

public enum WorkerAssigneesStatus {
    SENT("sent"),
    ACCEPTED("accepted"),
    DECLINE("decline"),
    IN_PROGRESS("in progress"),
    DONE("done");

    private String name;

    WorkerAssigneesStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
