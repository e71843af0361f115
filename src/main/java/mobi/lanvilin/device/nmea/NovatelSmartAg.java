/*
 * Drives a GPS receiver over a connection, optionally through a cable adapter that answers
 * single-byte commands. On connect, a background thread probes the cable and the receiver, settles
 * the baud rate, picks a channel configuration and sends setup commands, and only then hands over
 * to the superclass connection handling. Each command is text or bytes written to the output
 * stream. A synchronous send also submits a line-reading task to a single-thread executor and
 * waits, up to a timeout, for a line that matches the expected response pattern. configureThread,
 * the executor and the streams are shared with removeLocationUpdatesInternal and stopReadInternal,
 * which join or interrupt the configure thread before using them.
 */
package mobi.lanvilin.device.nmea;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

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

import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.utils.Utils;

public class NovatelSmartAg extends NmeaGpsDeviceImpl {
    /**
     * correctionMode only decides whether GL1DE is turned off during configuration; any requested
     * mode other than NOVATEL also switches this port with INTERFACEMODE.
     */
    public static enum InterfaceMode {
        NONE(false),
        NOVATEL(false),
        RTCM(true),
        RTCA(true),
        CMR(true),
        RTCMNOCR(true),
        TCOM1(false),
        TCOM2(false),
        RTCMV3(true),
        NOVATELBINARY(false),
        GENERIC(false),
        NOVATELX(true);
        
        private final boolean correctionMode;
        
        InterfaceMode(boolean correctionMode) {
            this.correctionMode = correctionMode;
        }
        
        public boolean isCorrectionMode() {
            return correctionMode;
        }
        
        public static InterfaceMode safeValueOf(String name) {
            return Utils.safeValueOf(InterfaceMode.class, name);
        }
    }
    
    public static enum DynamicsMode {
        DISABLE, MAINTAIN, TRANSITION, RESET, PREFER_ACCURACY;
        
        public static DynamicsMode safeValueOf(String name) {
            return Utils.safeValueOf(DynamicsMode.class, name);
        }
    }
    
    /**
     * The constructor wraps each pattern in ^ and $, so a response must match a whole line; the
     * optional [COMn] prefix allows port-tagged replies.
     */
    private enum Response implements IResponse {
        PORT("\\[COM\\d{1}\\]"),
        
        OK("(\\[COM\\d{1}\\])?\\<OK"),
        
        VERSION("(\\[COM\\d{1}\\])?#VERSIONA.*"),
        
        /**
         * Group 1 and group 2 are the first two single digits after the semicolon;
         * getChannelConfig reads them as the current channel and the value used for
         * auto-selection, e.g. ";2,4,..." gives 2 and 4.
         */
        CHANNEL("^(?:\\[COM\\d\\])?#CHANCONFIGLISTA.*;(\\d),(\\d),((?:,?\\d(?:,\\d+,(?:GPSL1|SBASL1|GLOL1))+)+)\\*[a-z0-9]{8}$");
        
        private final Pattern pattern;
        
        Response(String regexp) {
            this.pattern = Pattern.compile("^" + regexp + "$");
        }
        
        @Override
        public Pattern getPattern() {
            return pattern;
        }
    }
    
    /**
     * These match single bytes: the reader decodes ISO-8859-1, so each byte becomes one char and
     * \xEE or \xF2 matches the raw value.
     */
    private enum BlueCableResponse implements IResponse {
        ACK("(\\[COM\\d{1}\\])?\\xEE"),
        PONG("(\\[COM\\d{1}\\])?\\xF2");
        
        private final Pattern pattern;
        
        BlueCableResponse(String regexp) {
            this.pattern = Pattern.compile("^" + regexp + "$");
        }
        
        @Override
        public Pattern getPattern() {
            return pattern;
        }
    }
    
    /**
     * Each template line ends in \r, and multi-line entries send several receiver commands in one
     * write; [PARAM_n] is replaced by String.valueOf(params[n]).
     */
    private static enum Command implements ICommand {
        UNLOGALL("UNLOGALL THISPORT_ALL TRUE\r"),
        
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
        
        GL1DE_DISABLE("PDPFILTER DISABLE\r"),
        
        SAVECONFIG("SAVECONFIG\r"),
        
        VERSION("LOG VERSIONA ONCE\r"),
        
        ECUTOFF("ECUTOFF [PARAM_0]\r"),
        
        COM("COM [PARAM_0] N 8 1 N OFF ON\r"),
        
        SELECT_CHANNEL("SELECTCHANCONFIG [PARAM_0]\r"),
        
        GET_CHANNEL_CONFIG("LOG CHANCONFIGLISTA ONCE\r"),
        
        STEADYLINE("STEADYLINE [PARAM_0] [PARAM_1]\r"),
        
        INTERFACEMODE("INTERFACEMODE [PARAM_0] [PARAM_1] [PARAM_2]\r");
        
        private static final String CHARSET = "ascii";
        private static final String PARAM = "[PARAM_%s]";
        
        /**
         * getParam(0) yields "[PARAM_0]".
         */
        private static String getParam(int num) {
            return String.format(PARAM, num);
        }
        
        private final String command;
        
        Command(String command) {
            this.command = command;
        }

        @Override
        public byte[] getByteCommand(Object... params) {
            String command = this.command;
            
            // Extra params with no placeholder are ignored, and placeholders with no param stay in
            // the text as written; e.g. ECUTOFF with 10 builds "ECUTOFF 10\r".
            if (params != null) {
                for (int i = 0; i < params.length; ++i) {
                    command = command.replace(getParam(i), String.valueOf(params[i]));
                }
            }
            
            try {
                Log.d(LOGTAG, "Built command: " + command);
                return command.getBytes(CHARSET);
            } catch (UnsupportedEncodingException e) {
                throw new DeviceException(DeviceException.DeviceError.GENERAL);
            }
        }
    }
    
    /**
     * Each entry is one raw byte, sent as is; any params are ignored.
     */
    private static enum BlueCableCommand implements ICommand {
        BAUDRATE_9600((byte) 0xfe),
        BAUDRATE_115200((byte) 0xf3),
        PING((byte) 0xf0);
        
        private final byte[] command;
        
        BlueCableCommand(byte... command) {
            this.command = command;
        }
        
        @Override
        public byte[] getByteCommand(Object... params) {
            return command;
        }
    }
    
    public static enum PortId {
        COM1, COM2, THISPORT, ALL, XCOM1, XCOM2, USB1, USB2, USB3, XCOM3
    }
    
    private final static String LOGTAG = "NovatelSmartAg";
    
    private final static int WORKING_BAUDRATE = 115200;
    private final static long READ_TIMEOUT = 5000;
    /**
     * One minute, i.e. 60000 ms, used while the receiver restarts.
     */
    private final static long WAIT_RECEIVER_TIMEOUT = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);
    /**
     * Used both as the reader's buffer size and as the mark limit when reading a response line.
     */
    private final static int COMMON_LINE_LENGTH = 120;
    
    private Thread configureThread;
    private ExecutorService executor;
    private BufferedReader inputStream;
    private OutputStream outputStream;
    
    private final Context context;
    /**
     * 0 means choose the channel automatically from the receiver's reported configuration.
     */
    private int channel;
    
    private DynamicsMode steadylineMode = DynamicsMode.DISABLE;
    private int steadylineTransitionTime = 0;
    /**
     * Starts as NOVATEL so the first connect configures the receiver; once it holds any other
     * value, later connects skip configuration and stop no longer sends UNLOGALL.
     */
    private InterfaceMode rxInterfaceMode = InterfaceMode.NOVATEL;
    /**
     * Applied only during the next configuration, not at once.
     */
    private InterfaceMode requestedRxInterfaceMode = InterfaceMode.NOVATEL;
    
    /**
     * 
     * @param context android context
     * @param connection gps provider connection
     * @param logger device logger
     * @param channel channel to select, 0 for automatic selection
     */
    public NovatelSmartAg(Context context, AbstractConnection connection, Logger logger, int channel) {
        super(context, connection, logger);
        this.context = context;
        this.channel = channel;
    }
    
    public void setSteadylineMode(DynamicsMode steadylineMode) {
        this.steadylineMode = steadylineMode;
    }
    
    public void setSteadylineTransitionTime(int transitionTime) {
        this.steadylineTransitionTime = transitionTime;
    }
    
    public void requestRxInterfaceMode(InterfaceMode mode) {
        this.requestedRxInterfaceMode = mode;
    }
    
    /**
     * Configures the cable, port and receiver on a background thread,
     * then continues with the regular connection handling.
     */
    @Override
    protected void onConnectedInternal() {
        // Runs on its own thread because the steps block on responses and on sleeps of up to a
        // minute each.
        configureThread = new Thread(() -> {
            try {
                outputStream = getConnection().getOutputStream();
                // ISO-8859-1 maps every byte to one char, which the single-byte cable responses
                // rely on.
                inputStream = new BufferedReader(
                        new InputStreamReader(getConnection().getInputStream(), "ISO-8859-1"),
                        COMMON_LINE_LENGTH
                );
                
                // A new executor is made on each connect; stopReadInternal shuts it down and
                // clears the field.
                executor = Executors.newSingleThreadExecutor();
                
                if (rxInterfaceMode == InterfaceMode.NOVATEL) {
                    if (configureCableAndPort()) {
                        int[] channelConfig = getChannelConfig();
                        if (channelConfig != null) {
                            logger.i("Current channel is " + channelConfig[0]);
                            
                            // interpreting 0 as automatic channel selection
                            int channel = this.channel;
                            
                            if (channel == 0) {
                                // Resolves to channelConfig[1] capped at 5: 3 gives 3, and 8 gives
                                // 5.
                                channel = Math.max(Math.min(2, channelConfig[1]), Math.min(5, channelConfig[1]));
                                logger.i("Auto-channel is " + channel);
                            }
                            
                            if (channelConfig[0] != channel) {
                                // The timeout is suppressed because the receiver restarts on a
                                // channel change; after the wait, the cable and port must be found
                                // again.
                                sendCommandSyncSuppressTimeout(Command.SELECT_CHANNEL, Response.OK, channel);
                                logger.i("Receiver is restarting with new channel, waiting");
                                Thread.sleep(WAIT_RECEIVER_TIMEOUT);
                                
                                // Receiver was reset, new connection required
                                if (!configureCableAndPort())
                                    throw new DeviceException(DeviceException.DeviceError.RESPONSE_TIMEOUT);
                            }
                        }
                        
                        // removing custom configuration
                        sendCommandSync(Command.UNLOGALL, Response.OK);
                        
                        // enable/disable SBAS
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_sbas_enable", true)) {
                            // Taken when pref_sbas_enable is true or has never been stored, since
                            // its default is true.
                            sendCommandSync(Command.SBASCONTROL_ENABLE_AUTO, Response.OK);
                        } else {
                            sendCommandSync(Command.SBASCONTROL_DISABLE, Response.OK);
                        }
                        
                        // disable GL1DE when a correction interface mode is requested
                        if (requestedRxInterfaceMode.isCorrectionMode()) {
                            // Only modes flagged as correction modes turn GL1DE off; the other
                            // modes, NOVATEL included, enable it.
                            sendCommandSync(Command.GL1DE_DISABLE, Response.OK);
                        } else {
                            sendCommandSync(Command.GL1DE_ENABLE_AUTO, Response.OK);
                        }
                        
                        // setting basic configuration
                        sendCommandSync(Command.ECUTOFF, Response.OK, 10);
                        // The enum name and the int fill the two placeholders, e.g. "STEADYLINE
                        // TRANSITION 30\r".
                        sendCommandSync(Command.STEADYLINE, Response.OK, steadylineMode, steadylineTransitionTime);
                        sendCommandSync(Command.SAVECONFIG, Response.OK);
                        
                        // setting binary correction port
                        if (requestedRxInterfaceMode != InterfaceMode.NOVATEL) {
                            // Minimal NMEA logs at 0.1 s are started first, then this port is set
                            // to take the requested mode in and send NOVATEL out, e.g.
                            // "INTERFACEMODE THISPORT RTCMV3 NOVATEL\r".
                            sendCommandSync(Command.LOG_NMEA_GPS_MINIMAL, Response.OK, 0.1d);
                            sendCommandSync(Command.INTERFACEMODE, Response.OK, PortId.THISPORT, requestedRxInterfaceMode, InterfaceMode.NOVATEL);
                        }
                        // Any result other than NOVATEL makes later connects skip this whole
                        // block.
                        rxInterfaceMode = requestedRxInterfaceMode;
                    }  else {
                        logger.i("Receiver is not Novatel or Interface Mode is not NOVATEL");
                        logger.i("Continuing without configuration");
                        // NONE also keeps stopReadInternal and removeLocationUpdatesInternal from
                        // sending UNLOGALL.
                        rxInterfaceMode = InterfaceMode.NONE;
                    }
                }
                
                // Reached whether configuration ran, was skipped or found no receiver; an
                // exception bypasses it.
                super.onConnectedInternal();

            } catch (InterruptedException e) {
                // pass
            } catch (Exception e) {
                // stopReadInternal interrupts this thread, and a failure that arrives with the
                // interrupt flag still set is not reported.
                if (!Thread.currentThread().isInterrupted())
                    onError(e);
            } finally {
                // Cleared so that joiners and stopReadInternal see that there is nothing left to
                // wait for.
                configureThread = null;
            }
        });
        
        configureThread.start();
    }

    /**
     * Returns true once the receiver answers VERSION. With a cable, it tries 115200, then 9600 (a
     * receiver at 9600 gets configurePort), then waits a minute at 115200, then tries 9600 again;
     * on final failure the cable is left at 115200.
     */
    private boolean configureCableAndPort() throws IOException, InterruptedException {
        if (sendCommandSyncSuppressTimeout(BlueCableCommand.PING, BlueCableResponse.PONG)) {
            logger.i("Found BlueCable, trying to connect on " + WORKING_BAUDRATE);
            configureBlueCableWait(BlueCableCommand.BAUDRATE_115200);
            
            if (!checkReceiverResponds()) {
                logger.i("Trying to connect on 9600");
                configureBlueCableWait(BlueCableCommand.BAUDRATE_9600);
                
                if (!checkReceiverResponds()) {
                    logger.i("Receiver not ready, falling back and waiting");
                    // Puts the cable back at 115200, then gives the receiver a full minute before
                    // probing again.
                    sendCommandSync(BlueCableCommand.BAUDRATE_115200, BlueCableResponse.ACK);
                    Thread.sleep(WAIT_RECEIVER_TIMEOUT);
                    
                    if (!checkReceiverResponds()) {
                        logger.i("Detected not configured receiver");
                        configureBlueCableWait(BlueCableCommand.BAUDRATE_9600);
                        
                        if (checkReceiverResponds()) {
                            configurePort();
                            return true;
                        } else {
                            configureBlueCableWait(BlueCableCommand.BAUDRATE_115200);
                            return false;
                        }
                    }
                } else {
                    logger.i("Detected not configured receiver");
                    configurePort();
                }
            }
            return true;
        } else {
            // No PONG within 5 s means no cable answered, so the receiver is probed directly at
            // the current link speed.
            return checkReceiverResponds();
        }
    }
    
    /**
     * The VERSIONA log is used only as a liveness probe, with a 5 s timeout.
     */
    private boolean checkReceiverResponds() throws IOException, InterruptedException {
        if (sendCommandSyncSuppressTimeout(Command.VERSION, Response.VERSION)) {
            logger.i("Receiver responds");
            return true;
        } else {
            logger.i("Receiver doesn't respond");
        }
        
        return false;
    }
    
    // returns null if the channel configuration was not received or not recognized
    private int[] getChannelConfig() throws IOException, InterruptedException {
        // Returns {current channel, second value}. Only a response timeout gives null; other
        // device errors, including GENERAL from a failed read, propagate.
        int[] config = null;
        
        try {
            DetailedResponse dr = sendCommandSync(Command.GET_CHANNEL_CONFIG, Response.CHANNEL);
            // detail is the whole matched line, so the pattern runs again here only to pull out
            // the groups.
            Matcher matcher = Response.CHANNEL.getPattern().matcher(dr.detail);
            
            if (matcher.find())
                config = new int[] { 
                        Integer.valueOf(matcher.group(1)), 
                        Integer.valueOf(matcher.group(2)) 
                };
        } catch (DeviceException e) {
            if (e.getDeviceError() != DeviceException.DeviceError.RESPONSE_TIMEOUT)
                throw e;
        }
        
        return config;
    }
    
    /**
     * Intentionally empty: logging is set up during connection configuration.
     */
    @Override
    protected void requestLocationUpdatesInternal(PrecisionParams params) {
    }
    
    @Override
    protected void removeLocationUpdatesInternal() {
        // Runs on a new thread because it may join the configure thread and do a blocking
        // exchange.
        new Thread(() -> {
            Thread configureThread = this.configureThread;
            if (configureThread != null) {
                //don't try remove updates until configuration is over
                try {
                    configureThread.join();
                } catch (InterruptedException e) { }
            }
            
            if (rxInterfaceMode == InterfaceMode.NOVATEL) {
                // here comes a dirty rebind trick
                stopReadInternal();
                
                // Every failure of this exchange is swallowed, so startReadInternal always runs.
                try {
                    sendCommandSync(Command.UNLOGALL, Response.OK);
                } catch (IOException | InterruptedException | RuntimeException e) { }
                
                startReadInternal();
            }
        }).start();
    }
    
    @Override
    protected void stopReadInternal() {
        // Copied to a local because the configure thread's finally block nulls the field
        // concurrently.
        Thread configureThread = this.configureThread;
        if (configureThread != null) {
            // The interrupt breaks the configure thread out of its sleeps and its waits on
            // responses before this thread joins it.
            configureThread.interrupt();
            try {
                configureThread.join();
            } catch (InterruptedException e) { }
        }
        super.stopReadInternal();
        
        try {
            ExecutorService executor = this.executor;
            if (executor != null) {
                // shutdownNow interrupts any response-reading task still running.
                executor.shutdownNow();
                this.executor = null;
            }
            
            // UNLOGALL is written without waiting for OK, and a write failure is ignored; it is
            // skipped when the port was switched to another mode or left at NONE.
            if (outputStream != null && rxInterfaceMode == InterfaceMode.NOVATEL)
                sendCommandAsync(Command.UNLOGALL);
            outputStream = null;
        } catch (IOException e) { }
    }
    
    /**
     * The receiver port is switched first, with its OK read at the old speed, then the cable;
     * SAVECONFIG goes out only after the 5 s switch delay, over the new speed.
     */
    private void configurePort() throws IOException, InterruptedException {
        // set working port speed
        sendCommandSync(Command.COM, Response.OK, WORKING_BAUDRATE);
        // set cable speed
        sendCommandSync(BlueCableCommand.BAUDRATE_115200, BlueCableResponse.ACK);
        // wait for the cable to switch speed
        Thread.sleep(5000);
        // save
        sendCommandSync(Command.SAVECONFIG, Response.OK);
    }

    /**
     * After the ACK, a fixed 5 s wait lets the cable change speed before anything else is sent.
     */
    private void configureBlueCableWait(BlueCableCommand command) throws IOException, InterruptedException {
        sendCommandSync(command, BlueCableResponse.ACK);
        Thread.sleep(5000);
    }
    
    /**
     * Synchronized on this instance, so whole commands from different threads are not interleaved
     * on the stream.
     */
    private synchronized void sendCommandAsync(ICommand command, Object... params) throws IOException {
        logger.i(String.format("Sending %s args: %s", command.name(), Arrays.toString(params)));
        outputStream.write(command.getByteCommand(params));
    }

    // detail is the important part in some commands' responses
    private class DetailedResponse {
        public final IResponse response;
        public final String detail;

        private DetailedResponse(IResponse response, String detail) {
            this.response = response;
            this.detail = detail;
        }
    }
    
    /**
     * Uses the default READ_TIMEOUT of 5 s.
     */
    private DetailedResponse sendCommandSync(ICommand command, IResponse response, Object... params) throws IOException, InterruptedException {
        return sendCommandSyncCustom(command, response, READ_TIMEOUT, params);
    }
    
    /**
     * Throws DeviceException RESPONSE_TIMEOUT when no matching line arrives in time, and GENERAL
     * when the reading task fails, e.g. on an IOException.
     */
    private DetailedResponse sendCommandSyncCustom(final ICommand command, final IResponse expectedResponse, long timeout, Object... params) throws IOException, InterruptedException {
        sendCommandAsync(command, params);

        Future<DetailedResponse> future = executor.submit(new Callable<DetailedResponse>() {
            @Override
            public DetailedResponse call() throws Exception {
                Thread thread = Thread.currentThread();
                while (!thread.isInterrupted()) {
                    // The mark lets a line that was read after cancellation be pushed back for the
                    // next reader; it holds only while at most COMMON_LINE_LENGTH chars are read.
                    inputStream.mark(COMMON_LINE_LENGTH);
                    String line = inputStream.readLine();
                    // Empty lines are skipped, and non-matching lines are logged and dropped while
                    // waiting.
                    if (line.length() > 0) {
                        if (expectedResponse.getPattern().matcher(line).matches()) {
                            logger.i("Got response: " + line);
                            return new DetailedResponse(expectedResponse, line);
                        } else if (thread.isInterrupted()) {
                            inputStream.reset();
                        } else {
                            logger.i(line);
                        }
                    }
                }
                return null;
            }
        });
        
        try {
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new DeviceException(e, DeviceException.DeviceError.GENERAL);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the reading task so it stops taking lines meant for later
            // commands.
            future.cancel(true);
            throw new DeviceException("Response timeout reached", e, DeviceException.DeviceError.RESPONSE_TIMEOUT);
        }
    }
    
    private boolean sendCommandSyncSuppressTimeout(ICommand command, IResponse response, Object... params) throws IOException, InterruptedException {
        return sendCommandSyncCustomSuppressTimeout(command, response, READ_TIMEOUT, params);
    }
    
    /**
     * Maps only a response timeout to false; other errors still propagate.
     */
    private boolean sendCommandSyncCustomSuppressTimeout(ICommand command, IResponse response, long timeout, Object... params) throws IOException, InterruptedException {
        try {
            sendCommandSyncCustom(command, response, timeout, params);
            return true;
        } catch (DeviceException e) {
            if (e.getDeviceError() == DeviceException.DeviceError.RESPONSE_TIMEOUT)
                return false;
            else
                throw e;
        }
    }
    
    /**
     * name() is supplied by each implementing enum and is used only in the send log.
     */
    private interface ICommand {
        public byte[] getByteCommand(Object... params);
        public String name();
    }
    
    /**
     * As with ICommand, name() comes from the implementing enum.
     */
    private interface IResponse {
        public Pattern getPattern();
        public String name();
    }
}
