/*
 * Emits the connection error through the controller's _throwable, counts the attempt, and then
 * reconnects or disconnects.
 */
package com.selrivel.selrivel_sdk

internal class ReconnectOnError(
    private val controller: SelrivelController,
    private val error: Throwable
) {

    suspend fun run() {
        controller._throwable.emit(error)
        controller.connectionAttempt+=1
        // The counter rises before this check, so with maxAttempts 3, failures one to three
        // reconnect and the fourth disconnects.
        if(controller.connectionAttempt <= controller.maxAttempts) {
            SelrivelController.LOGGER.info("reconnect, attempt " + controller.connectionAttempt)
            controller.reconnect()
        } else {
            SelrivelController.LOGGER.info("disconnect")
            controller.disconnect()
        }
    }

}
