/*
 * Mutable holder for an implement's width and its x, y and z offsets; nothing is validated or
 * converted, so callers decide units and ranges.
 */
package mobi.lanvilin.device.steer.talratec.models;

public class ImplementConfig {

    private double width;
    private double x_Offset;
    private double y_Offset;
    private double z_Offset;

    /**
     * Arguments are stored as given, including zero or negative values.
     */
    public ImplementConfig(double width, double x_Offset, double y_Offset, double z_Offset) {
        this.width = width;
        this.x_Offset = x_Offset;
        this.y_Offset = y_Offset;
        this.z_Offset = z_Offset;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getX_Offset() {
        return x_Offset;
    }

    public void setX_Offset(double x_Offset) {
        this.x_Offset = x_Offset;
    }

    public double getY_Offset() {
        return y_Offset;
    }

    public void setY_Offset(double y_Offset) {
        this.y_Offset = y_Offset;
    }

    public double getZ_Offset() {
        return z_Offset;
    }

    public void setZ_Offset(double z_Offset) {
        this.z_Offset = z_Offset;
    }
}
