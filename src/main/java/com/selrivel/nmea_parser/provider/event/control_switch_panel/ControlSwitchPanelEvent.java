/*
 * Holds one snapshot of a control switch panel: a shift button, a switch button, a turn button and
 * five on/off buttons, all fixed at construction and sent as a ProviderEvent whose source is the
 * first constructor argument. The button values arrive already decoded, and the event does no
 * parsing or checking. The getters return the stored references. The class is declared
 * Serializable, so writing an instance needs the button types to support serialization as well.
 */
package com.selrivel.nmea_parser.provider.event.control_switch_panel;

import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.SwitchButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.TurnButton;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

/**
 * Every field is final and there are no setters, so one instance can be handed to several
 * listeners without copying.
 */
public class ControlSwitchPanelEvent extends ProviderEvent implements Serializable {
    private final ShiftButton shift;
    /**
     * The trailing underscore is needed because switch is a reserved word in Java.
     */
    private final SwitchButton switch_;
    private final OnOffButton engage;
    private final TurnButton turn;
    private final OnOffButton a_b;
    private final OnOffButton implement;
    private final OnOffButton pto;
    private final OnOffButton changeMapView;

    /**
     * Arguments fill the fields in declaration order. There are no null checks, so a null button
     * is stored as it is and toString prints it as "null".
     */
    public ControlSwitchPanelEvent(Object object, ShiftButton shiftButton, SwitchButton switchButton,
                                   OnOffButton engageButton, TurnButton turnButton, OnOffButton a_bButton, OnOffButton implementButton,
                                   OnOffButton ptoButton, OnOffButton changeMapViewButton) {
        super(object);
        shift = shiftButton;
        switch_ = switchButton;
        engage = engageButton;
        turn = turnButton;
        a_b = a_bButton;
        implement = implementButton;
        pto = ptoButton;
        changeMapView = changeMapViewButton;
    }

    public ShiftButton getShift() {
        return shift;
    }

    public SwitchButton getSwitch_() {
        return switch_;
    }

    public OnOffButton getEngage() {
        return engage;
    }

    public TurnButton getTurn() {
        return turn;
    }

    public OnOffButton getA_b() {
        return a_b;
    }

    public OnOffButton getImplement() {
        return implement;
    }

    public OnOffButton getPto() {
        return pto;
    }

    public OnOffButton getChangeMapView() {
        return changeMapView;
    }

    @Override
    public String toString() {
        // Builds the text from each button's own toString.
        return "SteeringStateEvent{" +
                "shift=" + shift +
                ", switch=" + switch_ +
                ", engage=" + engage +
                ", turn=" + turn +
                ", a_b=" + a_b +
                ", implement=" + implement +
                ", pto=" + pto +
                ", changeMapView=" + changeMapView +
                '}';
    }
}
