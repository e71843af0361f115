/*
 * Describes a sentence that carries the state of nine panel controls, each returned as a button
 * model type. On/off controls share OnOffButton, while switch, shift, turn and AUX each have their
 * own type.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.AUXButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.SwitchButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.TurnButton;
import net.sf.lorvorio.nmea.sentence.Sentence;

public interface CSP1Sentence extends Sentence {

    /**
     * Returns SwitchButton, unlike the OnOffButton getters for A_B, PTO, implement, map view and
     * engage.
     */
    SwitchButton getSwitch();
    OnOffButton getA_B();
    OnOffButton getPTO();
    OnOffButton getImplement();
    ShiftButton getShift();
    OnOffButton getChangeMapView();
    OnOffButton getEngage();
    TurnButton getTurn();
    AUXButton getAUX();

}
