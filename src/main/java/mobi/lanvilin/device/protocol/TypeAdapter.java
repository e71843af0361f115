/*
 * Converts values to and from a carrier type, named by getAdaptingClass.
 */
package mobi.lanvilin.device.protocol;

public interface TypeAdapter<T1, T2> {

    Class<T1> getAdaptingClass();

    T2 read(T1 from);

    void write(T1 to, T2 what);

}
