/*
 * Drives a TalratecSteering instance through 10000 rounds, sending each command when the round
 * number is a multiple of that command's own interval, with timeout processing before and after a
 * 50 ms pause.
 */
package mobi.lanvilin.device.steer.talratec.utils;

import com.talratec.TalratecSteering;

public class TestCase {

    public void runTest(TalratecSteering steering) {

        // At i = 0 every condition holds, so the first round sends all eight commands in source
        // order; the loop lasts at least 10000 × 50 ms = 500 s.
        for (int i = 0; i < 10000; i++) {

            if (i % 51 == 0) {
                steering.SendCAPIBeginAutoSteer(1);
            }

            if (i % 73 == 0) {
                steering.SendCAPISetImplementConfig(40, 3, 0, 0);
            }

            if (i % 99 == 0) {
                steering.SendCAPISetABLine(37.5, -121, 37.6, -121.5, 3);
            }

            if (i % 101 == 0) {
                steering.SendCAPIBeginAutoSteer(3);
            }


            if (i % 111 == 0) {
                steering.SendCAPIStopAutoSteer();
            }

            if (i % 131 == 0) {
                steering.SendCAPIBeginAutoSteer(2);
            }

            if (i % 201 == 0) {
                steering.SendCAPINudge(0.45, -0.33);
            }

            if (i % 213 == 0) {
                steering.SendCAPISelectVehicle("COMBINR");
            }

            steering.CANTimeoutProcessing();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // With the flag restored, each later sleep throws at once, so after an interrupt
                // the rounds continue without pausing.
                Thread.currentThread().interrupt();
            }
            steering.CANTimeoutProcessing();
        }
    }


}
