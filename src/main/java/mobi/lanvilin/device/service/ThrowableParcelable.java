/*
 * Carries a Throwable across the binder using Java serialization. writeToParcel relies on
 * Parcel.writeSerializable, which writes the class name followed by the serialized bytes, and
 * readThrowable reads the same two items back in that order. On reading, resolveClass accepts only
 * classes that are Throwable subtypes or appear in THROWABLE_FIELD_CLASSES, so a stream that names
 * any other class fails before that class is used. Any read failure is rethrown as a
 * RuntimeException, so CREATOR.createFromParcel either returns a complete Throwable or null, or it
 * throws.
 */
package mobi.lanvilin.device.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ThrowableParcelable implements Parcelable {

    public final Throwable throwable;

    public ThrowableParcelable(Throwable throwable) {
        this.throwable = throwable;
    }

    protected ThrowableParcelable(Parcel in) {
        this.throwable = readThrowable(in);
    }

    /**
     * These are the non-Throwable classes that a Throwable's serialized state uses: stack trace
     * elements and the list classes that hold suppressed exceptions.
     */
    private static final Set<String> THROWABLE_FIELD_CLASSES = new HashSet<>(Arrays.asList(
            "java.lang.StackTraceElement",
            "java.util.ArrayList",
            "java.util.Collections$EmptyList",
            "java.util.Collections$UnmodifiableCollection",
            "java.util.Collections$UnmodifiableList",
            "java.util.Collections$UnmodifiableRandomAccessList"));

    private static Throwable readThrowable(Parcel in) {
        String name = in.readString();
        // writeSerializable writes a null name for a null value, so a null throwable round-trips
        // as null.
        if (name == null) {
            return null;
        }
        byte[] bytes = in.createByteArray();
        final ClassLoader loader = ThrowableParcelable.class.getClassLoader();
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Passing false loads the class without running its static initializers, so
                // nothing in the class runs before the check below.
                Class<?> clazz = Class.forName(desc.getName(), false, loader);
                Class<?> element = clazz;
                // Arrays are checked by their element type; for example, StackTraceElement[]
                // unwraps to StackTraceElement, which is in the set.
                while (element.isArray()) {
                    element = element.getComponentType();
                }
                if (!Throwable.class.isAssignableFrom(element)
                        && !THROWABLE_FIELD_CLASSES.contains(element.getName())) {
                    throw new InvalidClassException(desc.getName());
                }
                return clazz;
            }
        }) {
            Object value = ois.readObject();
            // The root object must itself be a Throwable; for example, a stream whose root is an
            // ArrayList passes resolveClass but is rejected here.
            if (!(value instanceof Throwable)) {
                throw new InvalidClassException(name);
            }
            return (Throwable) value;
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("Parcelable encountered exception reading a Serializable object (name = " + name + ")", e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole throwable, including its cause chain, must be serializable, or the write
        // fails.
        dest.writeSerializable(this.throwable);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ThrowableParcelable> CREATOR = new Creator<ThrowableParcelable>() {
        @Override
        public ThrowableParcelable createFromParcel(Parcel in) {
            return new ThrowableParcelable(in);
        }

        @Override
        public ThrowableParcelable[] newArray(int size) {
            return new ThrowableParcelable[size];
        }
    };
}
