/*
 * Event kinds are logged by ordinal, so REGULAR is written as 0 and ERROR as 1.
 */
package mobi.lanvilin.device.autosteer.as_logger

enum class AsEventType {
    REGULAR,

    ERROR
}
