/*
 * Reads and writes an EFR 0401 sentence carrying four text fields after the common EFR fields:
 * version, id, revision and client MAC address. Each is passed through unchanged as a string, with
 * no parsing or validation.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0401Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0401 request parser: version, id, revision and client MAC address.
 */

public class EFR0401Parser extends EFRParser implements
		EFR0401Sentence {
	
	/**
	 * Field indices continue from the common EFR header at 0 to 3, so the constructor's size of 4
	 * gives eight fields in all.
	 */
	protected static final int VERSION = 4, ID =5, REVISION = 6,
				CLIENT_MAC_ADDRESS = 7; 
	
	public EFR0401Parser(String nmea) {
		super(nmea);
	}

	public EFR0401Parser(TalkerId talker) {
		super(talker, "0401", 4);
	}
	
	@Override
	public String getVersion() {
	
		return getStringValue(VERSION);
	}

	@Override
	public String getId() {
		return getStringValue(ID);
	}

	@Override
	public String getRevision() {
		return getStringValue(REVISION);
	}

	@Override
	public String getClientMacAddress() {
		
		return getStringValue(CLIENT_MAC_ADDRESS);
	}

	@Override
	public void setVersion(String version) {

		setStringValue(VERSION, version);
	}

	@Override
	public void setId(String id) {

		setStringValue(ID, id);		
	}

	@Override
	public void setRevision(String revision) {

		setStringValue(REVISION, revision);
	}

	@Override
	public void setClientMacAddress(String mac) {

		setStringValue(CLIENT_MAC_ADDRESS, mac);		
		
	}
	
}
