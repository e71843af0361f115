/*
 * Immutable pair of a connection phase and an optional error, made parcelable so it can cross
 * binder calls. The parcel holds the enum name followed by the serialized Throwable, and the read
 * order in the Parcel constructor must match writeToParcel.
 */
package mobi.lanvilin.device.connection;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionState implements Parcelable {

    public static enum State {
        DISCONNECTING,
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        TIMEOUT
    }

    private final State state;

    private final Throwable error;

    protected ConnectionState(Parcel in) {
        // Constants travel by name, so both sides need the same constant names, or valueOf throws
        // IllegalArgumentException.
        state = State.valueOf(in.readString());
        // A null error written with writeSerializable reads back as null, so states without errors
        // stay without errors.
        error = (Throwable) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state.name());
        dest.writeSerializable(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConnectionState> CREATOR = new Creator<ConnectionState>() {
        @Override
        public ConnectionState createFromParcel(Parcel in) {
            return new ConnectionState(in);
        }

        @Override
        public ConnectionState[] newArray(int size) {
            return new ConnectionState[size];
        }
    };

    public ConnectionState(State state, Throwable error) {
        this.state = state;
        this.error = error;
    }

    public boolean hasError() {
        return error != null;
    }

    public State getState() {
        return state;
    }

    public Throwable getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConnectionState that = (ConnectionState) o;

        if (state != that.state) return false;
        // Throwable.equals is identity unless overridden, so after a parcel round trip two states
        // carrying the same error compare unequal, because the error is a new object.
        return error != null ? error.equals(that.error) : that.error == null;
    }

    @Override
    public int hashCode() {
        int result = state.hashCode();
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }
}
