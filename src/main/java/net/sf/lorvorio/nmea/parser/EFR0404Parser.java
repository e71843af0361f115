/*
 * Extends the WiFi mode sentence with network and credential settings, converting each field
 * between its wire form and a Java value. IP addresses travel as hexadecimal integers and are
 * turned into dotted strings and back. Text such as SSIDs, passwords, mountpoints and
 * authorizations is stored as Base64 of its UTF-8 bytes, and ports are plain integers.
 */
package net.sf.lorvorio.nmea.parser;

import java.io.UnsupportedEncodingException;

import net.sf.lorvorio.nmea.sentence.EFR0404Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.Base64;

/**
 * NTRIP Client Configuration Class
 * <pre>
 * WIFI_mode, caster_IP, caster_port, feeder_IP, feeder_port,
 * settings_server_IP, settings_server_port, wifi_ssid, wifi_password,
 * caster_mountpoint, feeder_mountpoint, caster_authorization,
 * feeder_authorization, config_CRC
 * </pre>
 * IP addresses are stored as hex integers, texts as Base64.
 */
public class EFR0404Parser extends EFR0402Parser implements EFR0404Sentence {

	/**
	 * Indices 5 to 17 follow the WiFi mode at 4; the constructor's 13, plus one for the mode, plus
	 * four common fields yields 18 fields, ending at index 17.
	 */
	protected static final int CASTER_IP = 5, CASTER_PORT = 6,
			FEEDER_IP = 7, FEEDER_PORT = 8, SETTINGS_SERVER_IP = 9,
			SETTINGS_SERVER_PORT = 10, WIFI_SSID = 11, WIFI_PASSWORD = 12,
			CASTER_MOUNTPOINT = 13, FEEDER_MOUNTPOINT = 14, 
			CASTER_AUTHORIZATION = 15, FEEDER_AUTHORIZATION = 16,
			CONFIGURATION_CRC = 17; 

	
	public EFR0404Parser(String nmea) {
		super(nmea);
	}

	public EFR0404Parser(TalkerId talker) {
		super(talker, "0404", 13);
	}
	
	protected final String getHexIpStringValue(int index) {
		long hex = getHexValue(index);
		return String.format("%d.%d.%d.%d",
				(hex >> 24) & 0x000000FF,
				(hex >> 16) & 0x000000FF,
				(hex >> 8) & 0x000000FF,
			    (hex >> 0) & 0x000000FF);
	}
	
	protected final void setHexIpStringValue(int index, String ip) {
		// The dot is escaped because split takes a regular expression; trailing empty pieces are
		// dropped, so an input such as 1.2.3. yields three segments and is rejected.
		String[] segments = ip.split("\\.");
		if(segments.length != 4) {
			throw new IllegalArgumentException(ip + " is not IP string");
		}
		
		long value = 0;
		int bits = 24;
		
		try {
			for(String segment : segments) {
				Integer part = Integer.valueOf(segment);
				if(part < 0 || part > 255) {
					throw new IllegalArgumentException(segment + " is not valid octet");
				}
				value |= ((long) part << bits);
				bits -= 8;
			}	
		}
		catch(NumberFormatException e) {
			// Non-numeric or empty segments, as from doubled dots, raise the same
			// IllegalArgumentException.
			throw new IllegalArgumentException(ip + " is not IP string", e);
		}
		
		setHexValue(index, value);
	}
	
	protected final String getBase64String(int index) {
		
		try  {
			// The field's text is Base64-decoded and the bytes are read as UTF-8; every Java
			// platform supports UTF-8, so the wrapped encoding exception is not expected.
			return  new String(Base64.decode(getTextValue(index)), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new ParseException("Unable to parse Base64 string", e);
		}		
	}

	protected final void setBase64String(int index, String text) {
		try {
			setStringValue(index, Base64.encode(text.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new ParseException("Unable to set Base64 string", e);
		}
	}
	
	@Override
	public String getCasterIp() {
		return getHexIpStringValue(CASTER_IP);
	}

	@Override
	public int getCasterPort() {
		return getIntValue(CASTER_PORT);
	}

	@Override
	public String getFeederIp() {
		return getHexIpStringValue(FEEDER_IP);
	}

	@Override
	public int getFeederPort() {
		return getIntValue(FEEDER_PORT);
	}

	@Override
	public String getSettingsServerIp() {
		return getHexIpStringValue(SETTINGS_SERVER_IP);
	}

	@Override
	public int getSettingsServerPort() {
		return getIntValue(SETTINGS_SERVER_PORT);
	}

	@Override
	public String getWifiSsid() {
		return getBase64String(WIFI_SSID);
	}

	@Override
	public String getWifiPassword() {
		
		return getBase64String(WIFI_PASSWORD);
	}

	@Override
	public String getCasterMountpoint() {
		return getBase64String(CASTER_MOUNTPOINT);
	}

	@Override
	public String getFeederMountpoint() {
		return getBase64String(FEEDER_MOUNTPOINT);
	}

	@Override
	public String getCasterAuthorization() {

		return getBase64String(CASTER_AUTHORIZATION);
	}

	@Override
	public String getFeederAuthorization() {
		
		return getBase64String(FEEDER_AUTHORIZATION);		
	}

	@Override
	public byte getConfigurationCrc() {
		// Only the low eight bits are kept, so FF reads as the byte -1.
		return (byte) (getHexValue(CONFIGURATION_CRC) & 0xff);
	}

	@Override
	public void setCasterIp(String ip) {
		
		setHexIpStringValue(CASTER_IP, ip);
	}

	@Override
	public void setCasterPort(int port) {
		
		setIntValue(CASTER_PORT, port);
	}

	@Override
	public void setFeederIp(String ip) {
		
		setHexIpStringValue(FEEDER_IP, ip);
	}

	@Override
	public void setFeederPort(int port) {
		
		setIntValue(FEEDER_PORT, port);
	}

	@Override
	public void setSettingsServerIp(String ip) {

		setHexIpStringValue(SETTINGS_SERVER_IP, ip);
	}

	@Override
	public void setSettingsServerPort(int port) {

		setIntValue(SETTINGS_SERVER_PORT, port);
	}

	@Override
	public void setWifiSsid(String ssid) {

		setBase64String(WIFI_SSID, ssid);
	}

	@Override
	public void setWifiPassword(String password) {

		setBase64String(WIFI_PASSWORD, password);
	}

	@Override
	public void setCasterMountpoint(String mountpoint) {

		setBase64String(CASTER_MOUNTPOINT, mountpoint);
	}

	@Override
	public void setFeederMountpoint(String mountpoint) {

		setBase64String(FEEDER_MOUNTPOINT, mountpoint);
	}

	@Override
	public void setCasterAuthorization(String authorization) {

		setBase64String(CASTER_AUTHORIZATION, authorization);
	}

	@Override
	public void setFeederAuthorization(String authorization) {

		setBase64String(FEEDER_AUTHORIZATION, authorization);
	}

	@Override
	public void setConfigurationCrc(byte crc) {

		// Masking first widens a negative byte into the range 0 to 255, so -1 is written as FF
		// rather than sixteen F digits.
		setHexValue(CONFIGURATION_CRC, crc & 0xFF);
	}	
	
}
