/*
 * Configures a receiver reached over a Bluetooth serial link, then hands reading over to the
 * parent class. A background thread opens the connection's streams and probes for a serial cable
 * adapter, settling its baud rate and the receiver's. It then sets the channel if needed and sends
 * a fixed series of setup commands, each of which must answer OK. Each command is written straight
 * to the output stream, and a single-thread executor runs a reader task that waits for a matching
 * reply line under a timeout. Stopping interrupts that thread, shuts the executor down and unlogs
 * the port.
 */
package com.alvorix.lanvilin.device;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alvorix.lanvilin.device.connection.AbstractConnection;
import com.alvorix.lanvilin.device.connection.BtSerialConnection;
import com.alvorix.lanvilin.device.connection.DeviceException;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.utils.EnumUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NovatelSmartAg extends SupportNovatelSmartAg {

    private static final String LOGTAG = "NovatelSmartAg";

    /**
     * Values are sent by name as the first STEADYLINE argument, because getByteCommand uses
     * String.valueOf; for example, PREFER_ACCURACY with time 0 builds "STEADYLINE PREFER_ACCURACY
     * 0\r".
     */
    public enum DynamicsMode {
        DISABLE, MAINTAIN, TRANSITION, RESET, PREFER_ACCURACY;

        /**
         * Delegates the parsing to EnumUtils.safeValueOf for this enum type.
         */
        public static DynamicsMode safeValueOf(String dynamicsModeString) {
            return EnumUtils.safeValueOf(DynamicsMode.class, dynamicsModeString);
        }
    }

    /**
     * The rate configurePort sets on the receiver COM port, and the cable rate that probing tries
     * first.
     */
    private static final int WORKING_BAUDRATE = 115200;
    /**
     * Milliseconds. It is the reply wait used by sendCommandSync and the pause after each cable
     * baud change.
     */
    private static final long READ_TIMEOUT = 1000;
    /**
     * 60000 ms, slept after a channel change or when the receiver answered at neither rate.
     */
    private static final long WAIT_RECEIVER_TIMEOUT = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);

    /**
     * Read only when the configuration thread reaches its STEADYLINE step, so the setters must run
     * before then to take effect.
     */
    private DynamicsMode steadylineMode = DynamicsMode.DISABLE;
    private int steadylineTransitionTime = 0;
    /**
     * Set by startReadInternal and cleared by the thread itself in its finally block.
     */
    private Thread configureThread;
    private OutputStream outputStream;
    private BufferedReader inputStream;
    /**
     * Single-threaded, so reader tasks run one after another in the order they were submitted.
     */
    private ExecutorService executor;

    private interface ICommand {
        byte[] getByteCommand(Object... param);

        String name();
    }

    private enum Command implements ICommand {

        UNLOGALL("UNLOGALL THISPORT_ALL TRUE\r"),
        /**
         * Several commands joined into one write, and all five placeholders receive the same rate
         * value.
         */
        LOG_NMEA_GPS("LOG GPGGALONG ONTIME [PARAM_0]\r" +
                "LOG GPGLL ONTIME [PARAM_0]\r" +
                "LOG GPRMC ONTIME [PARAM_0]\r" +
                "LOG GPGSA ONTIME [PARAM_0]\r" +
                "LOG GPGSV ONTIME [PARAM_0]\r"),
        LOG_NMEA_GPS_MINIMAL("LOG GPGGALONG ONTIME [PARAM_0]\r" +
                "LOG GPRMC ONTIME [PARAM_0]\r"),
        SBASCONTROL_ENABLE_AUTO("SBASCONTROL ENABLE AUTO 0 NONE\r"),
        SBASCONTROL_DISABLE("SBASCONTROL DISABLE\r"),
        GL1DE_ENABLE_AUTO("PDPFILTER ENABLE\r" +
                "SETIONOTYPE GRID\r" +
                "PDPMODE RELATIVE AUTO\r"),
        SAVECONFIG("SAVECONFIG\r"),
        VERSION("LOG VERSIONA ONCE\r"),
        ECUTOFF("ECUTOFF [PARAM_0]\r"),
        COM("COM [PARAM_0] N 8 1 N OFF ON\r"),
        SELECT_CHANNEL("SELECTCHANCONFIG [PARAM_0]\r"),
        GET_CHANNEL_CONFIG("LOG CHANCONFIGLISTA ONCE\r"),
        STEADYLINE("STEADYLINE [PARAM_0] [PARAM_1]\r");

        /**
         * getParam(1) formats this as "[PARAM_1]".
         */
        private static final String PARAM = "[PARAM_%s]";
        private static final String CHARSET = "ascii";
        private final String command;

        Command(String command) {
            this.command = command;
        }

        @Override
        public byte[] getByteCommand(Object...param) {
            String commandString = command;
            if (param != null) {
                for (int i = 0; i < param.length; i++) {
                    // Replaces every occurrence of the i-th placeholder. Extra arguments find no
                    // placeholder and are ignored, while a missing argument leaves its placeholder
                    // text in the command.
                    commandString = commandString.replace(getParam(i), String.valueOf(param[i]));
                }
            }
            try {
                Log.d(LOGTAG, "Built command: " + commandString);
                return commandString.getBytes(CHARSET);
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset is reported as a GENERAL device error.
                throw new DeviceException(DeviceException.DeviceError.GENERAL);
            }
        }

        private static String getParam(int param) {
            return String.format(PARAM, param);
        }
    }

    private interface IResponse {
        Pattern getPattern();
        String name();
    }

    private enum Response implements IResponse {
        PORT("\\[COM\\d{1}\\]"),
        /**
         * Matches an OK reply, optionally preceded by a port tag such as "[COM1]".
         */
        OK("(\\[COM\\d{1}\\])?\\<OK"),
        VERSION("(\\[COM\\d{1}\\])?#VERSIONA.*"),
        /**
         * Group 1 and group 2 capture the two single digits after the last semicolon. The rest
         * must be a list of signal entries followed by an asterisk and eight lowercase letters or
         * digits.
         */
        CHANNEL("^(?:\\[COM\\d\\])?#CHANCONFIGLISTA.*;(\\d),(\\d),((?:,?\\d(?:,\\d+,(?:GPSL1|SBASL1|GLOL1))+)+)\\*[a-z0-9]{8}$");

        private final Pattern pattern;

        Response(String regex) {
            // The anchors make matches() require the whole line to fit.
            this.pattern = Pattern.compile("^" + regex + "$");
        }

        @Override
        public Pattern getPattern() {
            return pattern;
        }
    }

    private enum BlueCableCommand implements ICommand {

        /**
         * Each constant sends its single raw byte and ignores any arguments.
         */
        BAUDRATE_9600((byte) 0xFE),
        BAUDRATE_115200((byte) 0xF3),
        PING((byte) 0xF0);

        private final byte[] command;

        BlueCableCommand(byte ... command) {
            this.command = command;
        }

        @Override
        public byte[] getByteCommand(Object... param) {
            return command;
        }
    }

    private enum BlueCableResponse implements IResponse {
        /**
         * The reader decodes ISO-8859-1, which maps each byte to the char of the same value, so
         * \xEE matches the raw reply byte.
         */
        ACK("(\\[COM\\d{1}\\])?\\xEE"),
        PONG("(\\[COM\\d{1}\\])?\\xF2");

        private final Pattern pattern;

        BlueCableResponse(String regex) {
            this.pattern = Pattern.compile("^" + regex + "$");
        }

        @Override
        public Pattern getPattern() {
            return pattern;
        }
    }

    /**
     * Serves as both the reader buffer size and the mark limit, so reset needs the line read since
     * the mark to stay within it.
     */
    private static final int COMMON_LINE_LENGTH = 120;

    private class DetailedResponse {

        public final IResponse response;
        /**
         * The full line that matched the expected pattern.
         */
        public final String detail;

        private DetailedResponse(IResponse response, String detail) {
            this.response = response;
            this.detail = detail;
        }
    }

    /**
     * A value of 0 requests automatic selection from the receiver's reported configuration.
     */
    private int channel;

    public NovatelSmartAg(BtSerialConnection connection, AbstractDevice.DeviceCallback deviceCallback, String deviceName, NmeaGpsDevice.GpsStatusListener gpsStatusListener, int channel) {
        super(connection, deviceCallback, deviceName, gpsStatusListener);
        // Makes the parent class log under this class's tag.
        super.LOGTAG = LOGTAG;
        this.channel = channel;
    }

    public void setSteadylineMode(DynamicsMode dynamicsMode) {
        steadylineMode = dynamicsMode;
    }

    public void setSteadylineTransitionTime(int transitionTime) {
        steadylineTransitionTime = transitionTime;
    }

    @Override
    protected void startReadInternal(final AbstractDevice.PrecisionParams precisionParams) {
        configureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // When not connected, the thread ends at once without doing anything.
                if (getState() == AbstractConnection.ConnectionState.CONNECTED)
                    try {
                        outputStream = getConnection().getOutputStream();
                        inputStream = new BufferedReader(new InputStreamReader(getConnection().getInputStream(), "ISO-8859-1"), COMMON_LINE_LENGTH);
                        executor = Executors.newSingleThreadExecutor();

                        // Runs before any receiver command because the cable and receiver rates
                        // may not match yet.
                        configureCableAndPort();

                        // Holds null when no CHANCONFIGLISTA reply arrives in time or it fails to
                        // parse, and the channel step is then skipped.
                        int[] channelConfig = getChannelConfig();
                        if (channelConfig != null) {
                            logger.i(LOGTAG, "Current channel is " + channelConfig[0]);
                            int chosenChannel;
                            if(channel == 0) {
                                // This works out to min(5, c1). For c1=3 it gives max(2,3)=3, for
                                // c1=8 it gives max(2,5)=5, and for c1=1 it gives max(1,1)=1.
                                chosenChannel = Math.max(Math.min(2, channelConfig[1]),
                                        Math.min(5, channelConfig[1]));
                                logger.i(LOGTAG, "Auto-channel is " + chosenChannel);
                            } else {
                                chosenChannel = channel;
                            }
                            if (channelConfig[0] != chosenChannel) {
                                //@see sendCommandSyncCustomSuppressTimeout
                                sendCommandSyncSuppressTimeout(Command.SELECT_CHANNEL, Response.OK, chosenChannel);
                                logger.i(LOGTAG, "Receiver is restarting with new channel, waiting");
                                // The receiver restarts, so probing of the cable and port runs
                                // again after the wait.
                                Thread.sleep(WAIT_RECEIVER_TIMEOUT);
                                configureCableAndPort();
                            }
                        }

                        // From here on, a command timing out throws a RESPONSE_TIMEOUT
                        // DeviceException, which skips the remaining steps and reaches the generic
                        // catch.
                        sendCommandSync(Command.UNLOGALL, Response.OK);

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(lanviLinApplication.getInstance());

                        // Defaults to enabled when the preference has never been stored.
                        if (preferences.getBoolean("pref_sbas_enable", true)) {
                            sendCommandSync(Command.SBASCONTROL_ENABLE_AUTO, Response.OK);
                        } else {
                            sendCommandSync(Command.SBASCONTROL_DISABLE, Response.OK);
                        }
                        sendCommandSync(Command.GL1DE_ENABLE_AUTO, Response.OK);
                        sendCommandSync(Command.ECUTOFF, Response.OK, 10);
                        sendCommandSync(Command.STEADYLINE, Response.OK, steadylineMode, steadylineTransitionTime);
                        sendCommandSync(Command.SAVECONFIG, Response.OK);

                        if(debug) {
                            sendCommandSync(Command.VERSION, Response.VERSION);
                        }

                        //send NMEAGPS commands
                        sendCommandSync(debug ? Command.LOG_NMEA_GPS : Command.LOG_NMEA_GPS_MINIMAL, 
                                Response.OK, Math.max(.1, precisionParams.minTime / 1000.));

                        // The parent's reading starts only after every configuration step has
                        // succeeded.
                        NovatelSmartAg.super.startReadInternal(precisionParams);

                    } catch (InterruptedException ignored) {
                    } catch (Exception e) {
                        // Errors go to the handler as message 6, but only while still connected
                        // and not interrupted by stopReadInternal.
                        if (getState() == AbstractConnection.ConnectionState.CONNECTED && !Thread.currentThread().isInterrupted()) {
                            deviceHandler.sendMessage(deviceHandler.obtainMessage(6, e));
                        }
                    } finally {
                        configureThread = null;
                    }
            }
        });
        configureThread.start();
    }

    //leaves IO open!
    private void configureCableAndPort() throws IOException, InterruptedException {
        // try to ping blue cable
        if (sendCommandSyncSuppressTimeout(BlueCableCommand.PING, BlueCableResponse.PONG)) {
            // A PONG means the cable is present. Without it, nothing is changed and the link is
            // used as it is. Next the cable is set to 115200 and the receiver is probed with
            // VERSION.
            logger.i(LOGTAG, "Found BlueCable, trying to connect on " + WORKING_BAUDRATE);
            // set baudrate to 115200
            configureBlueCableWait(BlueCableCommand.BAUDRATE_115200);
            // probe
            if (!sendCommandSyncSuppressTimeout(Command.VERSION, Response.VERSION)) {
                // If there was no answer at 115200, the cable is set to 9600 and the receiver is
                // probed again.
                logger.i(LOGTAG, "Trying to connect on 9600");
                // set baudrate to 9600 if probe failed, probe
                configureBlueCableWait(BlueCableCommand.BAUDRATE_9600);
                if (!sendCommandSyncSuppressTimeout(Command.VERSION, Response.VERSION)) {
                    // The cable goes back to 115200 and the receiver gets a minute before the
                    // probe is repeated.
                    logger.i(LOGTAG, "Receiver not ready, falling back and waiting");
                    // set baudrate to fall back on receiver device
                    sendCommandSync(BlueCableCommand.BAUDRATE_115200, BlueCableResponse.ACK);
                    Thread.sleep(WAIT_RECEIVER_TIMEOUT);

                    // do one more probe before setting to 9600 blindly
                    if (!sendCommandSyncSuppressTimeout(Command.VERSION, Response.VERSION)) {
                        // Still silent, so the cable is set to 9600 and the receiver port is
                        // configured without any confirming probe.
                        logger.i(LOGTAG, "Detected not configured receiver");
                        // set baudrate to 9600 in bluecable, configure
                        configureBlueCableWait(BlueCableCommand.BAUDRATE_9600);
                        configurePort();
                    }
                } else {
                    // The receiver answered at 9600, so its port is moved to the working rate.
                    logger.i(LOGTAG, "Detected not configured receiver");
                    // configure port
                    configurePort();
                }
            }
        }
    }

    private int[] getChannelConfig() throws IOException, InterruptedException {
        try {
            // Throws a RESPONSE_TIMEOUT DeviceException when no matching line arrives, which the
            // catch turns into null. The matcher then runs again only to pull out the groups.
            DetailedResponse channelResponse = sendCommandSync(Command.GET_CHANNEL_CONFIG, Response.CHANNEL);
            Matcher m = Response.CHANNEL.getPattern().matcher(channelResponse.detail);
            // Returns {first digit, second digit}. The caller treats the first as the current
            // channel.
            return m.find() ? new int[]{Integer.valueOf(m.group(1)),
                    Integer.valueOf(m.group(2))} : null;
        } catch (DeviceException e) {
            if (e.getDeviceError() == DeviceException.DeviceError.RESPONSE_TIMEOUT) {
                return null;
            }
            throw e;
        }
    }

    @Override
    protected void stopReadInternal() {
        // Copied to a local because the thread clears the field in its finally block.
        Thread thread = configureThread;
        if(thread != null) {
            thread.interrupt();
            try {
                // Waits so that configuration stops writing before the parent stops reading and
                // UNLOGALL is sent.
                thread.join();
            } catch (InterruptedException e) {
            }
        }
        super.stopReadInternal();
        try {
            if(executor != null) {
                // Interrupts any reader task still running.
                executor.shutdownNow();
                executor = null;
            }
            if (outputStream != null) {
                // Sent without waiting for a reply, since no executor remains to read it.
                sendCommandAsync(Command.UNLOGALL);
                outputStream = null;
            }
        } catch (IOException e) {
            // A write failure is reported only while the connection is still up.
            if (getState() == AbstractConnection.ConnectionState.CONNECTED)
                deviceHandler.sendMessage(deviceHandler.obtainMessage(6, e));
        }
    }

    private void configurePort() throws IOException, InterruptedException {
        // The receiver is told the new rate first, at the current link rate. Then the cable
        // follows, and the pause lets both settle before SAVECONFIG is sent at the new rate.
        sendCommandSync(Command.COM, Response.OK, WORKING_BAUDRATE);
        sendCommandSync(BlueCableCommand.BAUDRATE_115200, BlueCableResponse.ACK);
        Thread.sleep(READ_TIMEOUT);
        sendCommandSync(Command.SAVECONFIG, Response.OK);
    }

    private void configureBlueCableWait(BlueCableCommand command) throws IOException, InterruptedException {
        // The ACK is awaited before the pause, so a missing ACK throws.
        sendCommandSync(command, BlueCableResponse.ACK);
        Thread.sleep(READ_TIMEOUT);
    }

    private void sendCommandAsync(ICommand command, Object ... param) throws IOException {
        logger.i(LOGTAG, String.format("Sending %s args: %s", command.name(), Arrays.toString(param)));
        // Writes the command and waits for no reply.
        outputStream.write(command.getByteCommand(param));
    }

    private DetailedResponse sendCommandSync(final ICommand command, final IResponse expectedResponse, Object...param) throws IOException, InterruptedException {
        return sendCommandSyncCustom(command, expectedResponse, READ_TIMEOUT, param);
    }

    private DetailedResponse sendCommandSyncCustom(final ICommand command, final IResponse expectedResponse, long timeout, Object...param) throws IOException, InterruptedException {
        // The command is written before the reader task exists, and reply lines that arrive early
        // stay buffered in the reader.
        sendCommandAsync(command, param);

        Future<DetailedResponse> future = executor.submit(new Callable<DetailedResponse>() {

            @Override
            public DetailedResponse call() throws Exception {
                Thread currentThread = Thread.currentThread();
                while (!currentThread.isInterrupted()) {
                    // The mark allows an unmatched line to be pushed back if this task was
                    // cancelled while reading it.
                    inputStream.mark(COMMON_LINE_LENGTH);
                    String line = inputStream.readLine();
                    // Empty lines are skipped. Any other non-matching line is logged and dropped
                    // while the task is still live.
                    if (line.length() > 0) {
                        Matcher matcher = expectedResponse.getPattern().matcher(line);
                        if (matcher.matches()) {
                            logger.i(LOGTAG, "Got response: " + line);
                            return new DetailedResponse(expectedResponse, line);
                        } else if (!currentThread.isInterrupted()) {
                            logger.i(LOGTAG, line);
                        } else {
                            // A cancelled task returns the line to the stream, so the next queued
                            // reader can read it.
                            inputStream.reset();
                        }
                    }
                }
                // Reached only after an interrupt, in which case the caller receives null.
                return null;
            }
        });

        try {
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new DeviceException(e, DeviceException.DeviceError.GENERAL);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the reader task, but a readLine that is blocked may keep
            // running until the next line arrives.
            future.cancel(true);
            throw new DeviceException("Response timeout reached", e, DeviceException.DeviceError.RESPONSE_TIMEOUT);
        }
    }

    private boolean sendCommandSyncSuppressTimeout(final ICommand command, final IResponse expectedResponse, Object...param) throws IOException, InterruptedException {
        return sendCommandSyncCustomSuppressTimeout(command, expectedResponse, READ_TIMEOUT, param);
    }

    /**
     * Turns a reply timeout into false. Any other DeviceException still propagates.
     */
    private boolean sendCommandSyncCustomSuppressTimeout(final ICommand command, final IResponse expectedResponse, final long timeout, Object...param) throws IOException, InterruptedException {
        try {
            sendCommandSyncCustom(command, expectedResponse, timeout, param);
            return true;
        } catch (DeviceException e) {
            if (e.getDeviceError() == DeviceException.DeviceError.RESPONSE_TIMEOUT) {
                return false;
            }
            throw e;
        }
    }
}
