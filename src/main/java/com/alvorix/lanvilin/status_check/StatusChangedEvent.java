/*
 * Carries one check, its status code and its description in final fields, with equality and
 * hashing over all three.
 */
package com.alvorix.lanvilin.status_check;

public class StatusChangedEvent {
    public final StatusCheck check;
    public final StatusCode statusCode;
    public final StatusDescription statusDescription;

    public StatusChangedEvent(StatusCheck check, StatusCode statusCode, StatusDescription statusDescription) {
        this.check = check;
        this.statusCode = statusCode;
        this.statusDescription = statusDescription;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatusChangedEvent that = (StatusChangedEvent) o;
        // A null check throws NullPointerException here and in hashCode. The enum status code is
        // compared by identity.
        return check.equals(that.check) &&
                statusCode == that.statusCode &&
                (statusDescription != null ? statusDescription.equals(that.statusDescription) : that.statusDescription == null);
    }

    @Override
    public int hashCode() {
        // Mirrors equals with the usual 31 multiplier; a null description contributes 0.
        int result = check.hashCode();
        result = 31 * result + statusCode.hashCode();
        result = 31 * result + (statusDescription != null ? statusDescription.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "StatusChangedEvent{" +
                "check=" + check +
                ", statusCode=" + statusCode +
                ", statusDescription=" + statusDescription +
                '}';
    }
}
