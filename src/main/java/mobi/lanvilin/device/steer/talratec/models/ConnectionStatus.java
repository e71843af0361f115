/*
 * Lists the connection and auto-steer stages that Status stores, beginning at NotConnected.
 */
package mobi.lanvilin.device.steer.talratec.models;

public enum ConnectionStatus {
    NotConnected,
    Connecting,
    Connected,
    Ready,
    Starting,
    Started,
    Stopping,
}
